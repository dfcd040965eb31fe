/*
 * Keeps one static interstitial ad shared across the app. loadInterstitial replaces it and starts
 * loading it, showInterstitial displays it only once loaded, and destroyInterstitial releases it.
 * After each dismissal the listener reloads the same ad object, so a later show can find it ready
 * again.
 */
package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

public class DeferredTasks {
    public static InterstitialAd interstitialAd;

    public static void destroyInterstitial()
    {
        // The field is not cleared here, so it keeps referring to the released ad until
        // loadInterstitial assigns a new one.
        if(interstitialAd!=null) {
            interstitialAd.destroy();
        }
    }

    public static void loadInterstitial(Context context)
    {
        // The ad it replaces is released first.
        destroyInterstitial();
        interstitialAd = new InterstitialAd(context, "YOUR_SECOND_INTERSTITIAL_PLACEMENT_ID");
        // Load a new interstitial ad
        interstitialAd.loadAd();

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                interstitialAd.loadAd();
            }
        });
    }

    public static void showInterstitial()
    {
        // A call made before loading finishes does nothing; it is not queued.
        if(interstitialAd!=null && interstitialAd.isAdLoaded())
        {

            interstitialAd.show();
        }
    }
}
