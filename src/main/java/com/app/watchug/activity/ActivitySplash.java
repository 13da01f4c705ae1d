/*
 * Shows the splash screen, runs the native security checks, then fetches the remote app
 * configuration and decides which screen comes next. onCreate sets up the window, ads and
 * preferences, and after a short delay requestConfig decodes Config.ACCESS_KEY into a config
 * location that requestAPI fetches with Retrofit. displayApiResults stores the app, signature, ad
 * and placement settings in SharedPref and AdsPref and replaces the menu rows in DbNavigation. It
 * then either opens ActivityRedirect or goes through showAppOpenAdIfAvailable to
 * startMainActivity. The pending call is kept in a field so onDestroy can cancel it, and native
 * checkpoints run at several of these steps.
 */
package com.app.watchug.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.watchug.Config;
import com.app.watchug.R;
import com.app.watchug.callback.CallbackConfig;
import com.app.watchug.database.prefs.AdsPref;
import com.app.watchug.database.prefs.SharedPref;
import com.app.watchug.database.sqlite.DbNavigation;
import com.app.watchug.model.Ads;
import com.app.watchug.model.App;
import com.app.watchug.model.Intro;
import com.app.watchug.model.Navigation;
import com.app.watchug.model.Placement;
import com.app.watchug.model.SignatureConfig;
import com.app.watchug.model.Slider;
import com.app.watchug.rest.RestAdapter;
import com.app.watchug.util.AdsManager;
import com.app.watchug.util.Tools;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.solodroidx.ads.appopen.AppOpenAd;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySplash extends AppCompatActivity {

    public static final String TAG = "SplashActivity";

    static {
        // Runs once when the class loads, so the native methods declared at the end of the class
        // are bound before onCreate can call any of them.
        System.loadLibrary("watchug");
    }

    /**
     * Kept as a field so onDestroy can cancel a request still in flight.
     */
    Call<CallbackConfig> callbackConfigCall = null;

    App app;

    SharedPref sharedPref;

    AdsPref adsPref;
    Ads ads;

    // Database
    DbNavigation dbNavigation;
    /**
     * Starts empty and is replaced by the menus from the config response; saveNavigationAndShowAd
     * writes whatever list it holds at that point.
     */
    List<Navigation> navigationList = new ArrayList<>();
    List<Slider> sliders = new ArrayList<>();
    ProgressBar progressBar;
    AdsManager adsManager;
    ImageView imgSplash;
    /**
     * Chooses which branch showAppOpenAdIfAvailable takes; onCreate sets it to false before any
     * request is made.
     */
    boolean isForceOpenAds;

    /**
     * Each step has its own try block, so a failure in the reflective runChecks call does not stop
     * markInitSafelyExecuted from running.
     */
    private void initSafely() {
        try {
            // Invoked reflectively; any failure is ignored.
            com.app.watchug.security.SecurityManager.class.getMethod("runChecks", Context.class).invoke(null, this);
        } catch (Exception ignored) {
        }
        try {
            markInitSafelyExecuted();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops this window from appearing in screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        com.app.watchug.security.SecurityManager.initialize(this);
        // This runs before any layout or ad setup. An Exception here calls finish(), and onCreate
        // stops, so nothing is fetched or opened.
        runMandatorySecurityCheck();
        // finish() from the mandatory check does not end onCreate by itself, so this return is
        // what keeps the rest of setup from running.
        if (isFinishing()) return;
        Tools.prepareWindow(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_dark_status_bar));
        // Passing 0 clears any system UI visibility flags set earlier.
        getWindow().getDecorView().setSystemUiVisibility(0);
        setContentView(R.layout.activity_splash);
        Tools.applySystemBarStyle(this);

        isForceOpenAds = false;
        initSafely();

        dbNavigation = new DbNavigation(this);
        adsManager = new AdsManager(this);
        adsManager.initializeAds();

        sharedPref = new SharedPref(this);
        adsPref = new AdsPref(this);

        imgSplash = findViewById(R.id.imgSplash);
        // The splash image follows the stored theme choice, so it matches before any config is
        // loaded.
        if (sharedPref.isDarkTheme()) {
            imgSplash.setImageResource(R.drawable.bg_splash_dark);
        } else {
            imgSplash.setImageResource(R.drawable.bg_splash_default);
        }

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // requestConfig is scheduled with a delay of 300 through Tools.postDelayed rather than
        // called directly.
        Tools.postDelayed(this::requestConfig, 300);
    }

    private void requestConfig() {
        runSecurityCheckpoint("requestConfig");
        // The delayed run can arrive after the activity is gone, and showing a dialog or starting
        // a request then would act on a destroyed activity.
        if (isDestroyed()) return;
        // If the key contains this text, no request is made; the dialog's OK button moves straight
        // on to the ad and navigation step.
        if (Config.ACCESS_KEY.contains("XXXXX")) {
            new MaterialAlertDialogBuilder(this).g()
                .b()
                .setPositiveButton(getString(R.string.dialog_option_ok), this::onKeyDialogConfirmed)
                .create()
                .show();
        } else {
            // The access key is Base64-encoded three times; the config location precedes "_applicationId_"
            String data = new String(Base64.decode(
                    new String(Base64.decode(
                            new String(Base64.decode(Config.ACCESS_KEY.getBytes(StandardCharsets.UTF_8),
                                    Base64.DEFAULT)).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)).getBytes(StandardCharsets.UTF_8),
                    Base64.DEFAULT));
            // The decoded text is split on the marker: for text of the form "A_applicationId_B",
            // apiUrl becomes "A" and applicationId becomes "B".
            String[] results = data.split("_applicationId_");
            String apiUrl = results[0];
            String applicationId = results[1];
            requestAPI(apiUrl);
        }
    }

    private void requestAPI(String postUrl) {
        // Values that are not http or https URLs are passed on as a Drive file ID.
        if (postUrl.startsWith("http://") || postUrl.startsWith("https://")) {
            if (postUrl.contains("://drive.google.com")) {
                String[] data = postUrl.replace("https://", "").replace("http://", "").split("/");
                callbackConfigCall = RestAdapter.createApi(this).getDriveJsonFileId(data[3]);
            } else {
                callbackConfigCall = RestAdapter.createApi(this).getJsonUrl(postUrl);
            }
        } else {
            callbackConfigCall = RestAdapter.createApi(this).getDriveJsonFileId(postUrl);
        }
        callbackConfigCall.enqueue(new Callback<CallbackConfig>() {
            @Override
            public void onResponse(@NonNull Call<CallbackConfig> call, @NonNull Response<CallbackConfig> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, and
                // displayApiResults treats null as a load error.
                displayApiResults(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<CallbackConfig> call, @NonNull Throwable t) {
                // A cancel comes from onDestroy, so the error toast and finish() are skipped when
                // the activity is already going away.
                if (call.isCanceled()) return;
                Toast.makeText(ActivitySplash.this, getString(R.string.loading_error), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void startMainActivity() {
        runSecurityCheckpoint("startMainActivity");
        Intent intent;
        // The slider opens only when both keys are true; either key defaults to true when it has
        // not been stored yet.
        if (sharedPref.sharedPreferences.getBoolean("intro_slider_status", true)) {
            if (sharedPref.sharedPreferences.getBoolean("intro_slider", true)) {
                intent = new Intent(getApplicationContext(), ActivitySlider.class);
            } else {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }
        startActivity(intent);
        // Passing 0 for both animations switches without a transition, and finish() removes the
        // splash from the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes onFailure run with isCanceled() true, so no toast appears after the
        // activity is destroyed.
        if (callbackConfigCall != null) callbackConfigCall.cancel();
        // Clears the shared flag so an ad state from this screen does not carry over.
        AppOpenAd.isShowingAd = false;
    }

    private void displayApiResults(CallbackConfig resp) {
        if (resp != null) {
            app = resp.app;
            ads = resp.ads;
            navigationList = resp.menus;
            Intro intro = resp.intro;
            // intro is read without a null check, so the response must contain an intro block.
            sliders = intro.sliders;

            // Each editor variable below refers to the same sharedPref.editor object; every
            // apply() commits what was put since the last one.
            SharedPreferences.Editor introEditor = sharedPref.editor;
            introEditor.putBoolean("intro_slider_status", intro.status);
            introEditor.apply();

            SharedPreferences.Editor sliderEditor = sharedPref.editor;
            sliderEditor.putString("intro_slider_list", new Gson().toJson(sliders));
            sliderEditor.apply();

            SharedPreferences.Editor appEditor = sharedPref.editor;
            appEditor.putBoolean("toolbar", app.toolbar);
            appEditor.putBoolean("navigation_drawer", app.navigation_drawer);
            appEditor.putBoolean("geolocation", app.geolocation);
            appEditor.putBoolean("cache", app.cache);
            appEditor.putBoolean("open_link_in_external_browser", app.open_link_in_external_browser);
            appEditor.putBoolean("zoom_controls", app.zoom_controls);
            appEditor.putString("user_agent", app.user_agent);
            appEditor.putString("privacy_policy_url", app.privacy_policy_url);
            appEditor.putString("more_apps_url", app.more_apps_url);
            appEditor.putString("redirect_url", app.redirect_url);
            appEditor.apply();

            // Signature keys are written only when the config has a signature block; without one,
            // earlier stored values stay as they were.
            SignatureConfig signatureConfig = app.signature_config;
            if (signatureConfig != null) {
                SharedPreferences.Editor signatureEditor = sharedPref.editor;
                signatureEditor.putBoolean("signature_validation_enabled", signatureConfig.signature_validation_enabled);
                signatureEditor.putString("valid_signatures", new Gson().toJson(signatureConfig.valid_signatures));
                signatureEditor.putString("signature_custom_user_agent", signatureConfig.custom_user_agent);
                signatureEditor.apply();
            }

            SharedPreferences.Editor adsEditor = adsPref.editor;
            adsEditor.putBoolean("ad_status", ads.ad_status);
            adsEditor.putString("ad_type", ads.main_ads);
            adsEditor.putString("time_ads", ads.time_ads);
            adsEditor.putString("backup_ads", ads.backup_ads);
            adsEditor.putString("admob_banner_unit_id", ads.admob_banner_unit_id);
            adsEditor.putString("admob_interstitial_unit_id", ads.admob_interstitial_unit_id);
            adsEditor.putString("admob_native_unit_id", ads.admob_native_unit_id);
            adsEditor.putString("admob_app_open_ad_unit_id", ads.admob_app_open_ad_unit_id);
            adsEditor.putString("ad_manager_banner_unit_id", ads.ad_manager_banner_unit_id);
            adsEditor.putString("ad_manager_interstitial_unit_id", ads.ad_manager_interstitial_unit_id);
            adsEditor.putString("ad_manager_native_unit_id", ads.ad_manager_native_unit_id);
            adsEditor.putString("ad_manager_app_open_ad_unit_id", ads.ad_manager_app_open_ad_unit_id);
            adsEditor.putString("fan_banner_unit_id", ads.fan_banner_unit_id);
            adsEditor.putString("fan_interstitial_unit_id", ads.fan_interstitial_unit_id);
            adsEditor.putString("fan_native_unit_id", ads.fan_native_unit_id);
            adsEditor.putString("startapp_app_id", ads.startapp_app_id);
            adsEditor.putString("unity_game_id", ads.unity_game_id);
            adsEditor.putString("unity_banner_placement_id", ads.unity_banner_placement_id);
            adsEditor.putString("unity_interstitial_placement_id", ads.unity_interstitial_placement_id);
            adsEditor.putString("applovin_banner_ad_unit_id", ads.applovin_banner_ad_unit_id);
            adsEditor.putString("applovin_interstitial_ad_unit_id", ads.applovin_interstitial_ad_unit_id);
            adsEditor.putString("applovin_native_ad_manual_unit_id", ads.applovin_native_ad_manual_unit_id);
            adsEditor.putString("applovin_app_open_ad_unit_id", ads.applovin_app_open_ad_unit_id);
            adsEditor.putString("applovin_banner_zone_id", ads.applovin_banner_zone_id);
            adsEditor.putString("applovin_banner_mrec_zone_id", ads.applovin_banner_mrec_zone_id);
            adsEditor.putString("applovin_interstitial_zone_id", ads.applovin_interstitial_zone_id);
            adsEditor.putString("ironsource_app_key", ads.ironsource_app_key);
            // The stored key names end in "_id" but hold the placement names from the config.
            adsEditor.putString("ironsource_banner_id", ads.ironsource_banner_placement_name);
            adsEditor.putString("ironsource_interstitial_id", ads.ironsource_interstitial_placement_name);
            // Both interval values are stored as ints, unlike the string settings around them.
            adsEditor.putInt("interstitial_ad_interval_on_drawer_menu", ads.interstitial_ad_interval_on_drawer_menu);
            adsEditor.putInt("interstitial_ad_interval_on_web_page_link", ads.interstitial_ad_interval_on_web_page_link);
            adsEditor.putString("native_ad_style_drawer_menu", ads.native_ad_style_drawer_menu);
            adsEditor.putString("native_ad_style_exit_dialog", ads.native_ad_style_exit_dialog);
            adsEditor.apply();

            Placement placement = ads.placement;
            SharedPreferences.Editor placementEditor = adsPref.editor;
            placementEditor.putBoolean("banner_home", placement.banner_home);
            placementEditor.putBoolean("interstitial_drawer_menu", placement.interstitial_drawer_menu);
            placementEditor.putBoolean("interstitial_web_page_link", placement.interstitial_web_page_link);
            placementEditor.putBoolean("native_drawer_menu", placement.native_drawer_menu);
            placementEditor.putBoolean("native_exit_dialog", placement.native_exit_dialog);
            placementEditor.putBoolean("app_open_ad_on_start", placement.app_open_ad_on_start);
            placementEditor.putBoolean("app_open_ad_on_resume", placement.app_open_ad_on_resume);
            placementEditor.apply();

            // Clearing the menu rows here means the later insertAll replaces them instead of
            // adding duplicates.
            dbNavigation.deleteAll();

            // A false status sends the user to ActivityRedirect, and the splash closes without
            // saving menus or showing an ad.
            if (app.status) {
                // The menu insert and the ad step are scheduled with a delay of 100 rather than
                // run directly.
                Tools.postDelayed(this::saveNavigationAndShowAd, 100);
            } else {
                startActivity(new Intent(getApplicationContext(), ActivityRedirect.class));
                finish();
            }
        } else {
            // Reached for a null body, such as an unsuccessful HTTP response.
            Toast.makeText(ActivitySplash.this, getString(R.string.loading_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void saveNavigationAndShowAd() {
        // Must run before the main screen opens so it reads the new menu rows.
        dbNavigation.insertAll(navigationList);
        showAppOpenAdIfAvailable();
    }

    /**
     * Used by the dialog in requestConfig; it goes on without fetching any config, so the
     * preferences read next keep earlier or default values.
     */
    private void onKeyDialogConfirmed(DialogInterface dialog, int which) {
        showAppOpenAdIfAvailable();
    }

    private void showAppOpenAdIfAvailable() {
        // The forced branch loads an app open ad through AdsManager, while the other branch shows
        // the one held by MyApplication.
        if (isForceOpenAds) {
            if (adsPref.sharedPreferences.getBoolean("app_open_ad_on_start", true)) {
                // This flag was just checked as true, so the first argument here is always true.
                adsManager.loadAppOpenAd(adsPref.sharedPreferences.getBoolean("app_open_ad_on_start", true),
                        true,
                        this::startMainActivityAfterAd);
            } else {
                startMainActivity();
            }
        } else {
            // Both the global ad status and the start placement must be on; otherwise the main
            // screen opens with no ad.
            if (adsPref.getAdStatus() && adsPref.sharedPreferences.getBoolean("app_open_ad_on_start", true)) {
                ((MyApplication) getApplication()).showAdIfAvailable(ActivitySplash.this,
                        this::startMainActivity);
            } else {
                startMainActivity();
            }
        }
    }

    private void startMainActivityAfterAd() {
        startMainActivity();
        // Clears the shared flag only after the next activity has been started.
        AppOpenAd.isShowingAd = false;
    }

    /**
     * Any Exception thrown by the native check closes the activity; onCreate then stops at its
     * isFinishing() check.
     */
    private void runMandatorySecurityCheck() {
        try {
            runMandatorySecurityChecks(this);
        } catch (Exception ignored) {
            finish();
        }
    }

    /**
     * Unlike the mandatory check, a failure here is ignored and the flow continues; the label
     * names the step that called it.
     */
    private void runSecurityCheckpoint(String checkpoint) {
        try {
            runSecurityCheckpointNative(checkpoint);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the splash returns to the foreground, not only on first start.
        runSecurityCheckpoint("onResume");
    }

    /**
     * Called once from initSafely after the reflective runChecks call.
     */
    private native void markInitSafelyExecuted();

    /**
     * Thrown exceptions are handled by runMandatorySecurityCheck, which finishes the activity.
     */
    private native void runMandatorySecurityChecks(Context context);

    /**
     * Receives the checkpoint label passed to runSecurityCheckpoint.
     */
    private native void runSecurityCheckpointNative(String checkpoint);

}
