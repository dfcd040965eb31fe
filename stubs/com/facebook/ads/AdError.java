// Stand-in for Facebook Audience Network's error type (not served by any registry reached here).
package com.facebook.ads;

public class AdError {
}
