/*
 * Wraps one file path string, which WhatsAppMediaScanner fills with each image's absolute path.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

public class ImageItem {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
