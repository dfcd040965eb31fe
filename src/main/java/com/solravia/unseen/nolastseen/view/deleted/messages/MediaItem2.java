package com.solravia.unseen.nolastseen.view.deleted.messages;

/**
 * One stored message or conversation: its text, number, name, time and type ("i" or "o"), plus its
 * row id. Thumbnail bytes and caption are accepted but not stored.
 */
public class MediaItem2 {

    String createdAt;
    String number;
    String text;
    String name;
    String type;
    String mediaUrl;
    /**
     * The id is stored as given and not checked here.
     */
    int id;


    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * The bytes are dropped.
     */
    public void setThumbnailData(byte[] thumbNail) {

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The caption is dropped and has no getter.
     */
    public void setCaption(String text) {


    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
