/*
 * Scans the status folder anew on each call and keeps the files whose guessed MIME type starts
 * with "image" or "video". isOfType is also called on its own to tell what kind a path is.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.os.Environment;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Lists the WhatsApp statuses in <external storage>/WhatsApp/Media/.Statuses, telling pictures
 * from videos by file name. Each item's uri is the file's path.
 */
public class StatusLoader {

    public ArrayList<MediaItem> getImages() {
        return list("image");
    }

    public ArrayList<MediaItem> getVideos() {
        return list("video");
    }

    static boolean isOfType(String path, String type) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        // A name without a known extension gives a null guess and is left out; "a.jpg" guesses
        // "image/jpeg" and so matches "image".
        return mimeType != null && mimeType.startsWith(type);
    }

    private ArrayList<MediaItem> list(String type) {
        ArrayList<MediaItem> statuses = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        // listFiles returns null when the folder is missing or cannot be read, which gives an
        // empty list.
        if (files == null) {
            return statuses;
        }
        for (File file : files) {
            if (isOfType(file.getName(), type)) {
                MediaItem item = new MediaItem();
                item.setUri(file.getAbsolutePath());
                statuses.add(item);
            }
        }
        return statuses;
    }
}
