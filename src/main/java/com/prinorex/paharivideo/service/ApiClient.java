package com.prinorex.paharivideo.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit instance the app uses. Its base URL is the system property
 * paharivideo.baseUrl, read when the instance is first made.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The base URL is read only here, so the property must be set before the first call.
        // Retrofit needs it to end in "/".
        if (retrofit == null) {
            // The scalars converter comes first, so that the Call<String> answers are read as plain text.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("paharivideo.baseUrl", "http://localhost:8080/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
