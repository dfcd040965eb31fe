/*
 * Wraps a File and decides once, at construction, whether its name ends in ".mp4"; the uri and
 * name arguments are not kept.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import java.io.File;

public class RecordItem {
    private final boolean mp4;
    private final File file;


    public RecordItem (File file, String uri, String name) {
        this.file = file;
        mp4 = file.getName().endsWith(".mp4");
    }

    public File getFile() {
        return file;
    }

    public boolean getMp4 (){
        return mp4;
    }
}
