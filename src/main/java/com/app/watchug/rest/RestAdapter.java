/*
 * Builds a Retrofit client on Config.DRIVE_URL as it stands at call time. Relative calls such as
 * the Drive download go to that base, while a full URL passed to getJsonUrl overrides it.
 */
package com.app.watchug.rest;

import android.content.Context;

import com.app.watchug.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createApi(Context context) {
        // A new client for each call; the test sets DRIVE_URL to its server's address before each
        // launch, so the next client uses it.
        return new Retrofit.Builder()
                .baseUrl(Config.DRIVE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

}
