package com.app.watchug.rest;

import com.app.watchug.callback.CallbackConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<CallbackConfig> getJsonUrl(@Url String url);

    // Drive's download address for a file id, below Config.DRIVE_URL.
    @GET("uc?export=download")
    Call<CallbackConfig> getDriveJsonFileId(@Query("id") String id);

}
