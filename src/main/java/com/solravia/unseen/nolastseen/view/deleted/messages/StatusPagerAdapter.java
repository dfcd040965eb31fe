/*
 * Backs a two-page view pager titled Saved Photo and Saved Video, showing SavedPhotosFragment on
 * page 0 and SavedVideosFragment on page 1.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class StatusPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both fragments are created once with the adapter and returned again on every getItem call;
     * any position other than 0 gets the video page.
     */
    private final SavedPhotosFragment savedPhotosTab = new SavedPhotosFragment();
    private final SavedVideosFragment savedVideosTab = new SavedVideosFragment();

    public StatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Saved Photo" : "Saved Video";
    }

    //Return the fragment corresponding to each pager
    @Override
    public Fragment getItem(int pos) {
        return pos == 0 ? savedPhotosTab : savedVideosTab;
    }
}
