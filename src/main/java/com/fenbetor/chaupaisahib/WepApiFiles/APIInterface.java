/*
 * Declares the one Retrofit call, which POSTs a request model to the data endpoint and parses the
 * reply.
 */
package com.fenbetor.chaupaisahib.WepApiFiles;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface
{
    @POST("/api/AllData/GetData")
    Call<AllDataResponseModel> GetAllData(@Body AllDataRequestModel requestModel);
}
