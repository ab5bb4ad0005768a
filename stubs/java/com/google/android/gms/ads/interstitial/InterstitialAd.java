// Stand-in for the Google Mobile Ads SDK interstitial ad (the real SDK is not available here).
// It serves no ads and shows no full-screen UI; it only reports the events in order.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    /**
     * Succeeds when the device is online; the result arrives later on the main looper.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        // The ad unit ID and the request are ignored here, while the SDK's load requests an ad for
        // that unit.
        final LoadAdError error;
        if (!MobileAds.isOnline(context)) {
            error = new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No network connection");
        } else {
            error = null;
        }
        final InterstitialAd ad = error == null ? new InterstitialAd() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadCallback == null) {
                return;
            }
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /**
     * Reports "showed" and then "dismissed", each posted to the main looper.
     */
    public void show(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            handler.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
