/*
 * Gson fills these fields from the config's app block; booleans missing from the JSON stay false.
 */
package com.app.watchug.model;

public class App {

    // False disables the app: the splash redirects to redirect_url.
    public boolean status;
    public boolean toolbar;
    public boolean navigation_drawer;
    public boolean geolocation;
    public boolean cache;
    public boolean open_link_in_external_browser;
    public boolean zoom_controls;
    public String user_agent;
    public String privacy_policy_url;
    public String more_apps_url;
    /**
     * The test shows this value saved under redirect_url in setting, where ActivityRedirect reads
     * it.
     */
    public String redirect_url;
    public SignatureConfig signature_config;

}
