// Stand-in for the Google Mobile Ads SDK class of the same name (the real SDK is not available here).
package com.google.android.gms.ads.initialization;

/**
 * Status handed to OnInitializationCompleteListener. The callers only receive it, so it has no
 * members.
 */
public interface InitializationStatus {
}
