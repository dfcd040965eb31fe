// Stand-in for Facebook Audience Network's native ad listener (not served by any registry
// reached here); no native ad ever loads, so it is never called.
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
