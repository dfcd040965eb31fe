// Stand-in for Facebook Audience Network's listener (not served by any registry reached here);
// no interstitial ever loads, so it is never called.
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onInterstitialDismissed(Ad ad) {
    }
}
