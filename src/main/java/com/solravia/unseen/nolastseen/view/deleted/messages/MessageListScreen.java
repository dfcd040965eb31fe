package com.solravia.unseen.nolastseen.view.deleted.messages;

import java.util.List;

/**
 * Shows the video items returned by the media loader.
 */
public class MessageListScreen extends BaseListFragment {

    @Override
    public List<MediaItem> getItems() {
        // A new StatusLoader lists the status folder again on every call.
        return getMediaLoader().getVideos();
    }
}
