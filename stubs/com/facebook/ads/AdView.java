// Stand-in for Facebook Audience Network's banner (not served by any registry reached here): an
// empty layout, since there is no ad server to fill it; with no children it takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
