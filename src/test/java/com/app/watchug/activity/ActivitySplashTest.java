/*
 * Runs the splash screen under Robolectric against a local MockWebServer. Each test sets
 * Config.ACCESS_KEY and DRIVE_URL, launches the activity, and checks which screen comes next, what
 * requests reached the server, and what was saved in setting, ads_setting and the navigation
 * table. The helpers build keys, config bodies and launches, and next runs the looper until an
 * activity finishes. Preferences and the database persist across launches within one test, so
 * later launches see earlier saves.
 */
package com.app.watchug.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.WindowManager;

import com.app.watchug.Config;
import com.app.watchug.R;
import com.app.watchug.database.prefs.AdsPref;
import com.app.watchug.database.prefs.SharedPref;
import com.app.watchug.database.sqlite.DbNavigation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Robolectric supplies the Android framework, so the activities run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    // The config the server answers with; the two values are app.status and intro.status.
    static final String CONFIG = "{'app': {'status': %s, 'redirect_url': 'https://example.com/moved',"
            + " 'signature_config': {'valid_signatures': ['ab']}}, 'ads': {'ad_status': true,"
            + " 'ironsource_banner_placement_name': 'b1', 'interstitial_ad_interval_on_drawer_menu': 3,"
            + " 'placement': {'app_open_ad_on_start': true}}, 'menus': [{'name': 'Home', 'url': 'https://example.com'}],"
            + " 'intro': {'status': %s, 'sliders': [{'title': 'One'}, {'title': 'Two', 'description': 'Second'}]}}";

    /**
     * As a rule, the server starts before each test and shuts down after it, so every test gets a
     * fresh server with an empty queue.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Appends "_applicationId_com.app.watchug" to the location and Base64-encodes the result three
     * times, each pass over the UTF-8 bytes of the previous pass's text.
     */
    String key(String location) {
        String key = location + "_applicationId_com.app.watchug";
        for (int i = 0; i < 3; i++) {
            key = Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
        }
        return key;
    }

    /**
     * Fills the two %s slots with the booleans and turns every single quote into a double one to
     * make valid JSON. For example, config(false, true) gives app.status false and intro.status
     * true.
     */
    MockResponse config(boolean appStatus, boolean introStatus) {
        return new MockResponse().setBody(String.format(CONFIG, appStatus, introStatus).replace('\'', '"'));
    }

    /**
     * Both statics change before setup runs onCreate through onResume, so the launch sees them;
     * they stay set for later launches in the same test.
     */
    ActivitySplash launch(String key) {
        Config.ACCESS_KEY = key;
        Config.DRIVE_URL = server.url("/").toString();
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    // Runs the main looper and its clock until the activity closes; returns what it opened.
    static String next(Activity activity) throws InterruptedException {
        // Makes at most 100 rounds, each moving the looper clock 100 ms and sleeping 20 ms of real
        // time so network threads can answer. That gives up to about 10 s of looper time.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Counts the navigation rows through a new helper on the same database file.
     */
    long menuRows() {
        return DatabaseUtils.queryNumEntries(new DbNavigation(app).getReadableDatabase(), DbNavigation.TABLE_NAVIGATION);
    }

    @Test
    public void launchShowsSplashSecurely() throws Exception {
        ActivitySplash splash = launch("XXXXX");
        // With the placeholder key, the splash still sets FLAG_SECURE, shows the progress bar and
        // loads the default image.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
        assertEquals(R.drawable.bg_splash_default, shadowOf(splash.imgSplash.getDrawable()).getCreatedFromResId());
        // The checkpoints pass once initSafely has run.
        Method checkpoint = ActivitySplash.class.getDeclaredMethod("runSecurityCheckpointNative", String.class);
        checkpoint.setAccessible(true);
        // Reflection reaches the private method; anything it throws comes back wrapped in an
        // InvocationTargetException and fails the test.
        checkpoint.invoke(splash, "test");

        // With theme_dark stored as true, a second launch loads the dark image.
        new SharedPref(app).editor.putBoolean("theme_dark", true).apply();
        assertEquals(R.drawable.bg_splash_dark, shadowOf(launch("XXXXX").imgSplash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void placeholderKeyDialogGoesOnWithoutFetching() throws Exception {
        ActivitySplash splash = launch("XXXXX");
        // 300 ms of looper time lets the dialog appear before its positive button is clicked. With
        // fresh preferences the slider opens next, and the server sees no request.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ActivitySlider.class.getName(), next(splash));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void configFromUrlIsSavedThenSliderLeadsToMain() throws Exception {
        // The location is the mock server's own address, so the splash fetches it as a full URL.
        String key = key(server.url("/config.json").toString());
        server.enqueue(config(true, true));
        assertEquals(ActivitySlider.class.getName(), next(launch(key)));
        SharedPreferences settings = new SharedPref(app).sharedPreferences;
        SharedPreferences adSettings = new AdsPref(app).sharedPreferences;
        // These checks show where the config lands: redirect_url and valid_signatures (as a JSON
        // array string) in setting, and the ad values in ads_setting.
        assertEquals("https://example.com/moved", settings.getString("redirect_url", null));
        assertEquals("[\"ab\"]", settings.getString("valid_signatures", null));
        assertEquals("b1", adSettings.getString("ironsource_banner_id", null));
        assertEquals(3, adSettings.getInt("interstitial_ad_interval_on_drawer_menu", 0));
        assertTrue(adSettings.getBoolean("app_open_ad_on_start", false));
        // The config's single menu entry gives a single row.
        assertEquals(1, menuRows());

        // The slider reads the stored intro list. The first slide shows "One", one tap shows the
        // second slide's "Second", and the next tap passes the end and opens MainActivity.
        ActivitySlider slider = Robolectric.buildActivity(ActivitySlider.class).setup().get();
        assertEquals("One", slider.txtTitle.getText().toString());
        slider.findViewById(R.id.btnNext).performClick();
        assertEquals("Second", slider.txtDescription.getText().toString());
        slider.findViewById(R.id.btnNext).performClick();
        assertEquals(MainActivity.class.getName(), next(slider));

        // The next launch skips the slider, and its menu rows replace the old ones.
        server.enqueue(config(true, true));
        // A second response must be queued, because each launch fetches the config again.
        assertEquals(MainActivity.class.getName(), next(launch(key)));
        assertEquals(1, menuRows());
    }

    @Test
    public void driveLinksAndIdsAreFetchedFromDriveAddress() throws Exception {
        // An https Drive link, an http Drive link and a bare id must all become the same download
        // request for id abc.
        for (String location : new String[] {"https://drive.google.com/file/d/abc/view", "http://drive.google.com/file/d/abc/view", "abc"}) {
            // The 404 only ends each launch; the test checks the request path, not the outcome.
            server.enqueue(new MockResponse().setResponseCode(404));
            next(launch(key(location)));
            // takeRequest waits up to one second; with no request it returns null and getPath
            // fails the test.
            assertEquals("/uc?export=download&id=abc", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        }
    }

    @Test
    public void failedFetchShowsErrorAndSavesNothing() throws Exception {
        String key = key(server.url("/config.json").toString());
        // A 500 answer leaves nothing started, finishes the splash and shows the loading_error
        // toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        ActivitySplash splash = launch(key);
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());

        // Leaving before the answer comes cancels the request.
        server.enqueue(config(true, true).setBodyDelay(1, TimeUnit.SECONDS));
        splash = launch(key);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        splash.onDestroy();
        assertNull(next(splash));

        // With the server down the connection fails, and the launch gives the same toast. After
        // all three failures, neither preferences file holds any value.
        server.shutdown();
        ShadowToast.reset();
        assertNull(next(launch(key)));
        assertEquals(app.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
        assertTrue(new SharedPref(app).sharedPreferences.getAll().isEmpty());
        assertTrue(new AdsPref(app).sharedPreferences.getAll().isEmpty());
    }

    @Test
    public void introOffOpensMainAndDisabledAppRedirects() throws Exception {
        String key = key(server.url("/config.json").toString());
        // The two responses are served in order: an enabled app with intro off, which opens
        // MainActivity, and then a disabled app, which opens ActivityRedirect.
        server.enqueue(config(true, false));
        server.enqueue(config(false, true));
        assertEquals(MainActivity.class.getName(), next(launch(key)));
        assertEquals(ActivityRedirect.class.getName(), next(launch(key)));
        // A disabled app saves no menu rows, even though the config lists one.
        assertEquals(0, menuRows());
        // The redirect screen then opens the stored redirect_url with ACTION_VIEW.
        Intent browser = shadowOf(Robolectric.buildActivity(ActivityRedirect.class).setup().get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/moved", browser.getDataString());
    }

    @Test
    public void failedSignatureCheckStopsSplash() throws Exception {
        // The package gets a single certificate of bytes 01 02, whose hash is not "ab"; validation
        // is switched on directly in setting before the launch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        SharedPref sharedPref = new SharedPref(app);
        sharedPref.editor.putBoolean("signature_validation_enabled", true).putString("valid_signatures", "[\"ab\"]").apply();
        String key = key(server.url("/config.json").toString());
        server.enqueue(new MockResponse().setResponseCode(404));
        ActivitySplash splash = launch(key);
        // After one second the splash has finished and started nothing, and the server gets no
        // request within 500 ms, so the check runs before any fetch.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        // SHA-256 of the certificate bytes 01 02.
        sharedPref.editor.putString("valid_signatures", "[\"a12871fee210fb8619291eaea194581cbd2531e4b23759d225f6806923f63222\"]").apply();
        next(launch(key));
        assertEquals(1, server.getRequestCount());
    }
}
