/*
 * Fetches remote settings from the web API in the background and copies each field of the reply
 * into the default shared preferences, under keys ending in "FromWebApi". One instance, made on
 * the first getInstance call, owns the preferences handle. GetAllData builds and enqueues the
 * request, and its callback writes the result. Callers read the values from those preferences
 * later, since nothing is returned directly.
 */
package com.fenbetor.chaupaisahib.WepApiFiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallWebService {

    private static CallWebService sInstance;
    private SharedPreferences mPrefs;

    /**
     * Private, so instances come only from getInstance, and only the context given on that first
     * call opens the preferences.
     */
    private CallWebService(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static CallWebService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CallWebService(context);
        }
        return sInstance;
    }

    /**
     * Returns at once, and the preferences change only when the callback runs, so a read right
     * after this call can still see old values.
     */
    public void GetAllData() {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // All three values are literals, so every request sends the same body.
        AllDataRequestModel allDataRequestModel = new AllDataRequestModel("ChaupaiSahib", "Gurbani", "YOUR_API_TOKEN");

        Call<AllDataResponseModel> call = apiInterface.GetAllData(allDataRequestModel);

        call.enqueue(new Callback<AllDataResponseModel>() {
            @Override
            public void onResponse(Call<AllDataResponseModel> call, Response<AllDataResponseModel> response) {
                AllDataResponseModel allDataResponseModel = response.body();
                // Retrofit gives a null body for a non-2xx reply or an empty body, and then all
                // stored values are left as they were.
                if (allDataResponseModel == null) {
                    return;
                }
                String AppNameFromWebApi = allDataResponseModel.AppName;
                String AppIdFromWebApi = allDataResponseModel.AppId;
                String IsUpdateFromWebApi = allDataResponseModel.IsUpdate;
                String BannerAdIdFromWebApi = allDataResponseModel.AdKeyBanner;
                String InterstitialAdIdFromWebApi = allDataResponseModel.AdKeyInterstitial;
                String GoogleBannerAdIdFromWebApi = allDataResponseModel.AdKeyBannerGoogle;
                String GoogleInterstitialAdIdFromWebApi = allDataResponseModel.AdKeyInterstitialGoogle;
                String GoogleBannerTestAdIdFromWebApi = allDataResponseModel.AdKeyBannerGoogleTest;
                String GoogleInterstitialTestAdIdFromWebApi = allDataResponseModel.AdKeyInterstitialGoogleTest;
                boolean IsUpdateRequiredFromWebApi = allDataResponseModel.IsUpdateRequired;
                String CurrentVersionFromWebApi = allDataResponseModel.CurrentVersion;
                String UpdateUrlFromWebApi = allDataResponseModel.UpdateUrl;
                String IsShowMessageFromWebApi = allDataResponseModel.IsShowMessage;
                String MessageTitleFromWebApi = allDataResponseModel.MessageTitle;
                String MessageBodyFromWebApi = allDataResponseModel.MessageBody;

                // save the web API response into our shared preferences.
                SharedPreferences.Editor editor = mPrefs.edit();
                // A string field missing from the JSON is null here, and putString with null
                // removes that key instead of keeping the earlier value.
                editor.putString("AppNameFromWebApi", AppNameFromWebApi);
                editor.putString("AppIdFromWebApi", AppIdFromWebApi);
                editor.putString("IsUpdateFromWebApi", IsUpdateFromWebApi);
                editor.putString("BannerAdIdFromWebApi", BannerAdIdFromWebApi);
                editor.putString("InterstitialAdIdFromWebApi", InterstitialAdIdFromWebApi);
                editor.putString("GoogleBannerAdIdFromWebApi", GoogleBannerAdIdFromWebApi);
                editor.putString("GoogleInterstitialAdIdFromWebApi", GoogleInterstitialAdIdFromWebApi);
                editor.putString("GoogleBannerTestAdIdFromWebApi", GoogleBannerTestAdIdFromWebApi);
                editor.putString("GoogleInterstitialTestAdIdFromWebApi", GoogleInterstitialTestAdIdFromWebApi);
                // A missing IsUpdateRequired arrives as false, so this key is then overwritten
                // with false.
                editor.putBoolean("IsUpdateRequiredFromWebApi", IsUpdateRequiredFromWebApi);
                editor.putString("CurrentVersionFromWebApi", CurrentVersionFromWebApi);
                editor.putString("UpdateUrlFromWebApi", UpdateUrlFromWebApi);
                editor.putString("IsShowMessageFromWebApi", IsShowMessageFromWebApi);
                editor.putString("MessageTitleFromWebApi", MessageTitleFromWebApi);
                editor.putString("MessageBodyFromWebApi", MessageBodyFromWebApi);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background without reporting errors.
                editor.apply();

            }

            @Override
            public void onFailure(Call<AllDataResponseModel> call, Throwable t) {
                // On a network or parsing failure nothing is written, so the preferences keep what
                // the last successful reply stored.
                call.cancel();
            }
        });

    }
}
