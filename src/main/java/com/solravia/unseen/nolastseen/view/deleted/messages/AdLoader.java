/*
 * Requests one native banner ad per show call and, when the SDK reports it loaded, inflates the
 * given layout as a frame, renders the ad into it with the HEIGHT_120 banner type and appends the
 * frame to the container. load looks the container up by id in the activity's own view tree, while
 * other callers pass a container directly. Only onAdLoaded acts, so after an error the container
 * is left as it was.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Puts a native ad, framed in the given layout, into a screen's ad container once one loads.
 * Until then, or when none fills, the screen shows no ad.
 */
public class AdLoader {

    public void load(Activity activity, int layout) {
        show(activity, (ViewGroup) activity.findViewById(R.id.native_banner_ad_container), layout);
    }

    void show(final Context context, final ViewGroup container, final int layout) {
        final NativeBannerAd nativeAd = new NativeBannerAd(context, "YOUR_NATIVE_AD_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // attachToRoot is false so the frame gets the container's layout params without
                // being attached yet; the addView below attaches it once.
                ViewGroup frame = (ViewGroup) LayoutInflater.from(context).inflate(layout, container, false);
                frame.addView(NativeBannerAdView.render(context, nativeAd, NativeBannerAdView.Type.HEIGHT_120, new NativeAdViewAttributes(context)));
                container.addView(frame);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
