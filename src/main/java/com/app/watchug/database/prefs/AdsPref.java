/*
 * Wraps the ads_setting preferences file; callers read sharedPreferences directly and write
 * through the editor field.
 */
package com.app.watchug.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPref {

    public SharedPreferences sharedPreferences;
    /**
     * One editor per instance; writes made through it persist only once apply or commit is called.
     */
    public SharedPreferences.Editor editor;

    public AdsPref(Context context) {
        sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    // Ads are on until a config turns them off.
    public boolean getAdStatus() {
        return sharedPreferences.getBoolean("ad_status", true);
    }

}
