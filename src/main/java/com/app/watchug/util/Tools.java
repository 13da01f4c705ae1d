package com.app.watchug.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.app.watchug.R;

public class Tools {

    // Before the layout: the window draws its own system bar backgrounds.
    public static void prepareWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    // After the layout: the status bar takes the dark colour of the navigation bar.
    public static void applySystemBarStyle(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.color_dark_status_bar));
    }

    public static void postDelayed(Runnable runnable, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

}
