package com.app.watchug.activity;

import android.app.Activity;
import android.app.Application;

import com.app.watchug.database.prefs.AdsPref;
import com.solodroidx.ads.appopen.AppOpenAd;

public class MyApplication extends Application {

    /**
     * Shows the app-open ad for the stored AdMob unit id, then runs onShowAdComplete.
     */
    public void showAdIfAvailable(Activity activity, Runnable onShowAdComplete) {
        AppOpenAd.show(activity, new AdsPref(activity).sharedPreferences.getString("admob_app_open_ad_unit_id", ""),
                onShowAdComplete);
    }

}
