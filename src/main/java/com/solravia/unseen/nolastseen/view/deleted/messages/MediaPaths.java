package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Searches folders under external storage for a file whose modification time, formatted to the
 * minute, equals a string stored in AppState, and returns that file's absolute path.
 */
public class MediaPaths {

    String audioFolderName = "WhatsApp Audio";
    String voiceNotesFolderName = "WhatsApp Voice Notes";
    String imagesFolderName = "WhatsApp Images";
    String mediaFolderPath = "WhatsApp/Media";
    String videoFolderName = "WhatsApp Video";

    // Each search starts it empty, so a file found by an earlier search is not returned again.
    String selectedPath = "";
    File audioDir;
    File videoDir;

    File imagesDir;
    File voiceNotesDir;

    /**
     * Matches against AppState.selectedAudioDate. Hidden dot entries and the "Sent" subfolder
     * are skipped. A later match overwrites an earlier one, so the last match in listFiles order
     * wins.
     */
    public String findAudioFile(Context myContext) {
        selectedPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            audioDir = new File(android.os.Environment.getExternalStorageDirectory(), mediaFolderPath+"/"+audioFolderName+"/");

            File list [] = audioDir.listFiles();
            // The folder may not exist
            if (list == null) {
                return selectedPath;
            }
            for( int i=0; i< list.length; i++)
            {
                if(!list[i].getName().startsWith(".") && !list[i].getName().equals("Sent")) {
                    if(AppState.selectedAudioDate.equals(formatDate(list[i].getAbsolutePath()))) {
                        selectedPath = list[i].getAbsolutePath();
                    }
                }
                Log.i("iaamin " , "video list[i].getName() = " + list[i].getName());
            }
        } else {
            // When storage is not mounted, nothing is searched and an empty path is returned.
            Toast.makeText(myContext,
                    "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        }
        return selectedPath;
    }

    /**
     * Same format as VideoActivity.formatDate. Two files modified within the same minute give
     * identical strings.
     */
    public String formatDate(String uri) {

        File file = new File(uri);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy, HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(file.lastModified());
        return formattedDate;
    }

    /**
     * Matches the images folder against AppState.selectedPhotoDate, with the same skips and
     * last-match-wins rule.
     */
    public String findImageFile(Context myContext) {
        selectedPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imagesDir = new File(android.os.Environment.getExternalStorageDirectory(), mediaFolderPath+"/"+imagesFolderName+"/");
            File list [] = imagesDir.listFiles();
            // The folder may not exist
            if (list == null) {
                return selectedPath;
            }
            for( int i=0; i< list.length; i++)
            {
                if(!list[i].getName().startsWith(".") && !list[i].getName().equals("Sent")) {

                    if (AppState.selectedPhotoDate.equals(formatDate(list[i].getAbsolutePath()))) {
                        selectedPath = list[i].getAbsolutePath();
                    }

                }
                Log.i("iaamin " , "list[i].path = " + selectedPath);
            }

        } else {
            Toast.makeText(myContext,
                    "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        }
        return selectedPath;
    }
    /**
     * Matches the video folder against AppState.selectedVideoDate, the same string VideoActivity
     * uses to pick selectedVideoPosition.
     */
    public String findVideoFile(Context myContext) {
        selectedPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            videoDir = new File(android.os.Environment.getExternalStorageDirectory(), mediaFolderPath+"/"+videoFolderName+"/");

            File list [] = videoDir.listFiles();
            // The folder may not exist
            if (list == null) {
                return selectedPath;
            }
            for( int i=0; i< list.length; i++)
            {
                if(!list[i].getName().startsWith(".") && !list[i].getName().equals("Sent")) {
                    if(AppState.selectedVideoDate.equals(formatDate(list[i].getAbsolutePath()))) {
                        selectedPath = list[i].getAbsolutePath();
                    }
                }
                Log.i("iaamin " , "video list[i].getName() = " + list[i].getName());
            }
        } else {
            Toast.makeText(myContext,
                    "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        }
        return selectedPath;
    }

    /**
     * Returns null when the directory is empty, cannot be listed or holds only dot-named entries,
     * which are skipped. Only a strictly newer file replaces the current one, so on a tie the
     * earlier entry stays.
     */
    private static File getLastModifiedFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        File lastModifiedFile = null;
        Log.i("iaamina", "lastModifiedFile = " + files[0].getName());
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith(".")) {
                continue;
            }
            if (lastModifiedFile == null || lastModifiedFile.lastModified() < files[i].lastModified()) {
                lastModifiedFile = files[i];
            }
        }
        return lastModifiedFile;
    }

    /**
     * Searches only inside the most recently modified entry of the voice-notes folder, matching
     * against AppState.selectedVoiceDate.
     */
    public String findVoiceFile(Context myContext) {
        selectedPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            voiceNotesDir = new File(android.os.Environment.getExternalStorageDirectory(), mediaFolderPath+"/"+voiceNotesFolderName+"/");
            // Voice notes are grouped in subfolders; scan the newest one
            File last = getLastModifiedFile(voiceNotesDir);
            // The folder may be missing or empty, or its newest entry may be a plain file
            File list [] = last == null ? null : last.listFiles();
            if (list == null) {
                return selectedPath;
            }
            for( int i=0; i< list.length; i++)
            {
                if(!list[i].getName().startsWith(".") && !list[i].getName().equals("Sent")) {
                    if(AppState.selectedVoiceDate.equals(formatDate(list[i].getAbsolutePath()))) {
                        selectedPath = list[i].getAbsolutePath();
                    }
                }
                Log.i("iaamina" , "audio list[i].getName() = " + getLastModifiedFile(voiceNotesDir).getAbsolutePath());
            }
        } else {
            Toast.makeText(myContext,
                    "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                    .show();
        }
        return selectedPath;
    }
}
