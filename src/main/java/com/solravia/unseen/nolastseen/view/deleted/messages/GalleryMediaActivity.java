/*
 * Sets up the Gallery screen: a toolbar whose navigation button acts as Back, and a ViewPager
 * driven by StatusPagerAdapter whose pages the TabLayout mirrors.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The saved statuses: "Saved Photo" and "Saved Video" tabs through StatusPagerAdapter.
 */
public class GalleryMediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.saver_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Gallery");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ViewPager viewPager = findViewById(R.id.vpStatuses);
        // The tabs are created from the pager's adapter and its page titles, and selecting a tab
        // moves the pager to that page.
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
