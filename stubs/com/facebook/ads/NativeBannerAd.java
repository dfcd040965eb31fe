// Stand-in for Facebook Audience Network's native banner (not served by any registry reached
// here): there is no ad server, so loadAd() never fills it.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
