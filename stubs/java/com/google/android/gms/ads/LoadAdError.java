// Stand-in for the Google Mobile Ads SDK class of the same name (the real SDK is not available here).
package com.google.android.gms.ads;

/**
 * Reason an ad failed to load.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
