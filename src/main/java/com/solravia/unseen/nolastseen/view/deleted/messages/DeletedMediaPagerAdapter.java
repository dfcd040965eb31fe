/*
 * Backs a two-page view pager with fixed titles, PHOTO for page 0 and VIDEO for page 1, where page
 * 0 is a DeletedPhotosFragment and page 1 a MessageListScreen.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DeletedMediaPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both pages are created once with the adapter, and getItem hands back these same instances
     * each time. Any position other than 0 gets the second page.
     */
    private final DeletedPhotosFragment deletedPhotosTab = new DeletedPhotosFragment();
    private final MessageListScreen deletedVideosTab = new MessageListScreen();

    public DeletedMediaPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "PHOTO" : "VIDEO";
    }

    //Return the fragment corresponding to each pager
    @Override
    public Fragment getItem(int pos) {
        return pos == 0 ? deletedPhotosTab : deletedVideosTab;
    }
}
