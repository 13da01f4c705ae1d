/*
 * Gson maps the fetched config JSON onto these four blocks by field name: app, ads, menus and
 * intro.
 */
package com.app.watchug.callback;

import com.app.watchug.model.Ads;
import com.app.watchug.model.App;
import com.app.watchug.model.Intro;
import com.app.watchug.model.Navigation;

import java.util.List;

public class CallbackConfig {

    public App app;
    public Ads ads;
    public List<Navigation> menus;
    public Intro intro;

}
