package com.solravia.unseen.nolastseen.view.deleted.messages;

import android.content.Context;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

/**
 * One static interstitial shared across the app. Each loadInterstitial call destroys and replaces
 * the previous one.
 */
public class DelayedAdLauncher {
    static  InterstitialAd interstitialAd;

    public static void showInterstitial()
    {
        // Shows only a loaded ad, so an early call does nothing.
        if(interstitialAd!=null && interstitialAd.isAdLoaded())
        {

            interstitialAd.show();
        }
    }

    public static void loadInterstitial(Context context)
    {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Load a new interstitial ad
        interstitialAd.loadAd();

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                // Reloads after every dismissal so the next show has an ad ready.
                interstitialAd.loadAd();
            }
        });
    }
}
