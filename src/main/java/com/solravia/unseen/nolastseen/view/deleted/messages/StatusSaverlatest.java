/*
 * Shows the status-saver screen: a toolbar whose navigation button acts as back, a ViewPager of
 * DeletedMediaPagerAdapter pages bound to tabs, and a native banner ad. The banner is rendered
 * into native_banner_ad_container only when its load succeeds; errors and the other callbacks are
 * ignored. One second after onCreate, the DelayedAdLauncher interstitial is shown if it has
 * finished loading. onDestroy releases the banner.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.material.tabs.TabLayout;

public class StatusSaverlatest extends androidx.appcompat.app.AppCompatActivity {

    private NativeBannerAd nativeBannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saver_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setupViewPager();
        nativeBannerAd = new NativeBannerAd(this, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Banner Ad into Container

                // Create attributes for the ad
                NativeAdViewAttributes attributes = new NativeAdViewAttributes(StatusSaverlatest.this)
                        .setBackgroundColor(Color.WHITE)
                        .setTitleTextColor(Color.BLACK)
                        .setDescriptionTextColor(Color.BLACK)
                        .setButtonColor(Color.parseColor("#43A047"))
                        .setButtonTextColor(Color.WHITE);

                // HEIGHT_120 selects the fixed-height banner template. The attributes give a white
                // card with black text and a green action button.
                View adView = NativeBannerAdView.render(StatusSaverlatest.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120, attributes);
                LinearLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                // Add the Ad view into the ad container.
                nativeBannerAdContainer.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The listener is set before loading starts, so even a fast load still reaches onAdLoaded.
        nativeBannerAd.loadAd();
        Handler handler = new Handler();
        // The 1000 ms delay lets this screen appear before the interstitial covers it. If the
        // shared ad has not loaded by then, nothing is shown and no retry is scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DelayedAdLauncher.showInterstitial();
            }
        },1000);
    }

    @Override
    protected void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * setupWithViewPager builds one tab per adapter page and takes the labels from the adapter's
     * page titles.
     */
    public void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.vpStatuses);

        TabLayout tabLayout = findViewById(R.id.tabs);

        viewPager.setAdapter(new DeletedMediaPagerAdapter(getSupportFragmentManager()));

        tabLayout.setupWithViewPager(viewPager);
    }
}
