/*
 * Lists files from the WhatsApp media folders under the external storage root, with one static
 * method per kind. Each method checks that external storage is mounted; if not, it shows a toast
 * and returns an empty list. Otherwise it wraps each direct child whose name neither starts with
 * "." nor equals "Sent" in an item holding its absolute path. The path goes to setPath for audio
 * and images, setUri for video and setName for voice notes, and only voice notes go one level
 * deeper, into the newest entry of their folder.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppMediaScanner {
    /**
     * Each call of the matching method reassigns its field, and all callers share it, so it holds
     * the last folder scanned.
     */
    static File voiceDirFile;
    static File audioDirFile;
    static File videoDirFile;
    static File imageDirFile;
    /**
     * These are public and not final, so changing them alters the paths every later call builds.
     */
    public static String MEDIA_DIR = "WhatsApp/Media";
    public static String IMAGE_DIR = "WhatsApp Images";
    public static String AUDIO_DIR = "WhatsApp Audio";
    public static String VIDEO_DIR = "WhatsApp Video";
    public static String VOICE_DIR = "WhatsApp Voice Notes";

    public static ArrayList<MediaItem> getAudioFiles(Context context) {
        ArrayList<MediaItem> audioList = new ArrayList<>();
        // getExternalStorageState returns MEDIA_MOUNTED only when storage is readable and
        // writable; any other state takes the toast branch.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent) {

            // Resolves to the external root plus WhatsApp/Media/WhatsApp Audio; the trailing slash
            // does not change which directory the File names.
            audioDirFile = new File(Environment.getExternalStorageDirectory(), MEDIA_DIR + "/" + AUDIO_DIR + "/");
            File[] allFiles = audioDirFile.listFiles();
            // The folder may not exist
            if (allFiles == null) {
                return audioList;
            }

            for (int i = 0; i < allFiles.length; i++) {
                MediaItem item = new MediaItem();
                // Subdirectories other than Sent are not filtered out and are listed like files,
                // in listFiles order, which is unspecified.
                if (!allFiles[i].getName().startsWith(".") && !allFiles[i].getName().equals("Sent")) {

                    item.setPath(allFiles[i].getAbsolutePath());
                    item.setPlaying(false);
                    audioList.add(item);
                }


            }
        } else {
            // Toast.makeText needs a thread with a Looper, so these methods are meant to run on
            // such a thread, usually the main one.
            Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }
        return audioList;
    }

    public static ArrayList<ImageItem> getImageFiles(Context context) {
        ArrayList<ImageItem> imageList = new ArrayList<>();
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent) {

            imageDirFile = new File(Environment.getExternalStorageDirectory(), MEDIA_DIR + "/" + IMAGE_DIR + "/");
            File[] allFiles = imageDirFile.listFiles();
            // The folder may not exist
            if (allFiles == null) {
                return imageList;
            }

            for (int i = 0; i < allFiles.length; i++) {
                ImageItem item = new ImageItem();
                if (!allFiles[i].getName().startsWith(".") && !allFiles[i].getName().equals("Sent")) {

                    item.setPath(allFiles[i].getAbsolutePath());
                    imageList.add(item);
                }
            }
        } else {
            Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }

        return imageList;
    }

    public static ArrayList<MediaItem> getVideoFiles(Context context) {
        ArrayList<MediaItem> videoList = new ArrayList<>();
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent) {

            videoDirFile = new File(Environment.getExternalStorageDirectory(), MEDIA_DIR + "/" + VIDEO_DIR + "/");
            File[] allFiles = videoDirFile.listFiles();
            // The folder may not exist
            if (allFiles == null) {
                return videoList;
            }

            for (int i = 0; i < allFiles.length; i++) {
                MediaItem item = new MediaItem();
                if (!allFiles[i].getName().startsWith(".") && !allFiles[i].getName().equals("Sent")) {

                    item.setUri(allFiles[i].getAbsolutePath());
                    videoList.add(item);
                }


            }
        } else {
            Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }
        return videoList;
    }

    public static ArrayList<MediaItem> getVoiceNoteFiles(Context context) {
        ArrayList<MediaItem> voiceList = new ArrayList<>();
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isSDPresent) {

            voiceDirFile = new File(Environment.getExternalStorageDirectory(), MEDIA_DIR + "/" + VOICE_DIR + "/");
            // Example: if the voice folder holds subfolders A, modified at 100, and B, at 200,
            // then B is chosen and only B's children are listed. If the newest entry is a plain
            // file, listFiles gives null and the list stays empty.
            File last = findNewestFile(voiceDirFile);
            // The folder may be missing or empty
            File[] allFiles = last == null ? null : last.listFiles();
            if (allFiles == null) {
                return voiceList;
            }


            for (int i = 0; i < allFiles.length; i++) {
                MediaItem item = new MediaItem();
                if (!allFiles[i].getName().startsWith(".") && !allFiles[i].getName().equals("Sent")) {

                    // The absolute path is stored as the item's name, and the item starts
                    // inactive.
                    item.setName(allFiles[i].getAbsolutePath());
                    item.setActive(false);
                    voiceList.add(item);
                }


            }


        } else {
            Toast.makeText(context, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }
        return voiceList;
    }

    /**
     * Returns the entry with the greatest lastModified, or null for a missing or empty directory
     * or one with hidden entries only. Hidden entries are skipped.
     */
    private static File findNewestFile(File dir) {
        File last = null;

        File files[] = dir.listFiles();
        if (null == files || files.length == 0) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith(".")) {
                continue;
            }
            // The strict < keeps the earlier entry on a tie: with a at 100, b at 200 and c at 200
            // in listing order, b wins.
            if (last == null || last.lastModified() < files[i].lastModified()) {
                last = files[i];
            }
        }
        return last;
    }
}
