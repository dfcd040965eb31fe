// Stand-in for Facebook Audience Network's native banner renderer (not served by any registry
// reached here): an empty view, since no ad ever loads to be drawn.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
