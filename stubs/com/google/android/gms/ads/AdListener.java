// Stand-in for Google Mobile Ads' listener (not served by any registry reached here); with no ad
// server no ad is ever shown, so onAdClosed is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
