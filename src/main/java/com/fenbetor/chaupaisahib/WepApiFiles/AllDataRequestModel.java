/*
 * Holds the three values that Gson serializes as the JSON body of the data request, under the keys
 * named in the annotations.
 */
package com.fenbetor.chaupaisahib.WepApiFiles;

import com.google.gson.annotations.SerializedName;

class AllDataRequestModel
{
    @SerializedName("AppName")
    private String AppName;

    @SerializedName("UserCode")
    private String UserCode;

    @SerializedName("Token")
    private String Token;

    AllDataRequestModel(String appName, String userCd,String token) {
        AppName = appName;
        UserCode = userCd;
        Token = token;
    }
}
