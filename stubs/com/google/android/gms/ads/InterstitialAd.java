// Stand-in for Google Mobile Ads (not served by any registry reached here). There is no ad
// server, so no interstitial ever loads: isLoaded() stays false and every caller takes its no-ad
// branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
