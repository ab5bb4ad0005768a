// Stand-in for the Google Mobile Ads SDK class of the same name (the real SDK is not available here).
package com.google.android.gms.ads;

/**
 * Full-screen ad events; every method does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
