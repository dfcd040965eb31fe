package com.solravia.unseen.nolastseen.view.deleted.messages;

/**
 * Media record holding file, thumbnail and URL fields plus an integer type. Thumbnail bytes and
 * caption are accepted but not stored.
 */
public class MediaItem2 {

    String mimeType;
    String filePath;
    String fileName;
    String thumbnailPath;
    String sourceUrl;
    String mediaUrl;
    /**
     * The type is stored as given and not checked here.
     */
    int mediaType;


    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * The bytes are dropped; the thumbnail can only be read back through thumbnailPath.
     */
    public void setThumbnailData(byte[] thumbNail) {

    }

    public void setMediaType(int message_type) {
        mediaType = message_type;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * The caption is dropped and has no getter.
     */
    public void setCaption(String text) {


    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
