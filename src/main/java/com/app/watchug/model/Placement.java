/*
 * Per-spot ad switches from ads.placement; the test shows app_open_ad_on_start saved as a boolean
 * in ads_setting.
 */
package com.app.watchug.model;

public class Placement {

    public boolean banner_home;
    public boolean interstitial_drawer_menu;
    public boolean interstitial_web_page_link;
    public boolean native_drawer_menu;
    public boolean native_exit_dialog;
    public boolean app_open_ad_on_start;
    public boolean app_open_ad_on_resume;

}
