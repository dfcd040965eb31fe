package com.solravia.unseen.nolastseen.view.deleted.messages;

/**
 * One media file found on storage. Each list fills the field it needs: audio the path, video and
 * statuses the uri, voice notes the name; playing and active mark the clip that is playing.
 */
public class MediaItem {
    String path;
    /**
     * Written only through setPlaying; the voice rows read active instead.
     */
    boolean playing;
    String uri;
    String name;
    /**
     * VoiceAdapter clears this on every item before it sets it on one, so at most one note is
     * active.
     */
    boolean active;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
