/*
 * Wraps the setting preferences file, where the app's general values are read, such as theme_dark,
 * intro_slider, redirect_url and the signature rules.
 */
package com.app.watchug.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean isDarkTheme() {
        // Gives the light theme unless theme_dark was stored as true.
        return sharedPreferences.getBoolean("theme_dark", false);
    }

}
