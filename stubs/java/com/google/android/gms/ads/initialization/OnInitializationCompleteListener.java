// Stand-in for the Google Mobile Ads SDK class of the same name (the real SDK is not available here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
