// Stand-in for Facebook Audience Network's banner (not served by any registry reached here): an
// empty view, since there is no ad server to fill it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
