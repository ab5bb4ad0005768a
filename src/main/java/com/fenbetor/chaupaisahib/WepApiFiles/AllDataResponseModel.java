/*
 * Receives the JSON reply of the data call. Gson fills each field from the key named in its
 * annotation, and the fields are package-visible so the web-service callback reads them directly.
 */
package com.fenbetor.chaupaisahib.WepApiFiles;

import com.google.gson.annotations.SerializedName;

class AllDataResponseModel
{
    @SerializedName("AppName")
    String AppName;

    @SerializedName("AppId")
    String AppId;

    @SerializedName("IsUpdate")
    String IsUpdate;

    @SerializedName("AdKeyBanner")
    String AdKeyBanner;

    @SerializedName("AdKeyInterstitial")
    String AdKeyInterstitial;

    @SerializedName("AdKeyBannerGoogle")
    String AdKeyBannerGoogle;

    @SerializedName("AdKeyInterstitialGoogle")
    String AdKeyInterstitialGoogle;

    @SerializedName("AdKeyBannerGoogleTest")
    String AdKeyBannerGoogleTest;

    @SerializedName("AdKeyInterstitialGoogleTest")
    String AdKeyInterstitialGoogleTest;

    /**
     * This is the only non-string field, so if its key is absent Gson leaves it false, while
     * missing string fields stay null.
     */
    @SerializedName("IsUpdateRequired")
    boolean IsUpdateRequired;

    @SerializedName("CurrentVersion")
    String CurrentVersion;

    @SerializedName("UpdateUrl")
    String UpdateUrl;

    @SerializedName("IsShowMessage")
    String IsShowMessage;

    @SerializedName("MessageTitle")
    String MessageTitle;

    @SerializedName("MessageBody")
    String MessageBody;

}
