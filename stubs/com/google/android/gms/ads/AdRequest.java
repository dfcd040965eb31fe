// Stand-in for Google Mobile Ads' request (not served by any registry reached here): it carries
// nothing, since no ad server answers.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
