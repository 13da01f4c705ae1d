// Stand-in for the ad SDK's app-open ad, which can't be had here. It has no ad network, so it
// serves no ad and runs the callback at once.
package com.solodroidx.ads.appopen;

import android.app.Activity;

public class AppOpenAd {

    // True while an app-open ad is on screen.
    public static boolean isShowingAd = false;

    public static void show(Activity activity, String adUnitId, Runnable onComplete) {
        onComplete.run();
    }
}
