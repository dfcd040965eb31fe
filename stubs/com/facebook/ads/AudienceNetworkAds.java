// Stand-in for Facebook Audience Network (not served by any registry reached here): there is no
// ad server, so nothing is set up and no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
