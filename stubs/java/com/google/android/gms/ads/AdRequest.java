// Stand-in for the Google Mobile Ads SDK class of the same name (the real SDK is not available here).
package com.google.android.gms.ads;

/**
 * An ad request carries no options in this stand-in.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
