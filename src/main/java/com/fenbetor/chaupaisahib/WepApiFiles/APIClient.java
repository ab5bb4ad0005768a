package com.fenbetor.chaupaisahib.WepApiFiles;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the web API. The base URL comes from the system property
 * "chaupaisahib.api.url" (default http://localhost:8089/), so tests can point it at their own
 * server; the client is rebuilt when the property changes.
 */
public class APIClient {

    static final String BASE_URL_PROPERTY = "chaupaisahib.api.url";
    static final String DEFAULT_BASE_URL = "http://localhost:8089/";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * Synchronized so two threads can never build and store different clients at the same time.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Rebuilt only when the property differs from the URL the cached client was built for.
        // Repeated calls with the same URL return the same instance.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
