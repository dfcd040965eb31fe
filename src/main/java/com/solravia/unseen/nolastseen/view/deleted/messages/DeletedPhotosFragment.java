/*
 * Gives the shared list fragment its items: the images that its media loader returns.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import java.util.List;

public class DeletedPhotosFragment extends BaseListFragment {

    @Override
    public List<MediaItem> getItems() {
        return getMediaLoader().getImages();
    }
}
