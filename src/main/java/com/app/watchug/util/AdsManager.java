package com.app.watchug.util;

import android.app.Activity;

import com.app.watchug.database.prefs.AdsPref;
import com.solodroidx.ads.appopen.AppOpenAd;

public class AdsManager {

    Activity activity;
    AdsPref adsPref;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    public void initializeAds() {
        adsPref = new AdsPref(activity);
    }

    // Enabled, the SDK shows the app-open ad and then runs onComplete; else it runs at once.
    public void loadAppOpenAd(boolean enable, boolean showOnLoad, Runnable onComplete) {
        if (enable) {
            AppOpenAd.show(activity, adsPref.sharedPreferences.getString("admob_app_open_ad_unit_id", ""), onComplete);
        } else {
            onComplete.run();
        }
    }

}
