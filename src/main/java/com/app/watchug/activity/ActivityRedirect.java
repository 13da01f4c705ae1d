package com.app.watchug.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.watchug.database.prefs.SharedPref;

public class ActivityRedirect extends AppCompatActivity {

    // The config disabled the app: its stored redirect_url opens in the browser and this closes.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String redirectUrl = new SharedPref(this).sharedPreferences.getString("redirect_url", "");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)));
        finish();
    }

}
