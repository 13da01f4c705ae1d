/*
 * Gson fills these fields from the config's ads block by exact field name, so each name must match
 * its JSON key. Keys absent from the JSON leave booleans false, ints 0 and strings or the nested
 * placement null.
 */
package com.app.watchug.model;

public class Ads {

    public boolean ad_status;
    public String main_ads;
    public String time_ads;
    public String backup_ads;
    public String admob_banner_unit_id;
    public String admob_interstitial_unit_id;
    public String admob_native_unit_id;
    public String admob_app_open_ad_unit_id;
    public String ad_manager_banner_unit_id;
    public String ad_manager_interstitial_unit_id;
    public String ad_manager_native_unit_id;
    public String ad_manager_app_open_ad_unit_id;
    public String fan_banner_unit_id;
    public String fan_interstitial_unit_id;
    public String fan_native_unit_id;
    public String startapp_app_id;
    public String unity_game_id;
    public String unity_banner_placement_id;
    public String unity_interstitial_placement_id;
    public String applovin_banner_ad_unit_id;
    public String applovin_interstitial_ad_unit_id;
    public String applovin_native_ad_manual_unit_id;
    public String applovin_app_open_ad_unit_id;
    public String applovin_banner_zone_id;
    public String applovin_banner_mrec_zone_id;
    public String applovin_interstitial_zone_id;
    public String ironsource_app_key;
    /**
     * The test shows the config value for this field saved in ads_setting under the key
     * ironsource_banner_id, not under this field's name.
     */
    public String ironsource_banner_placement_name;
    public String ironsource_interstitial_placement_name;
    /**
     * Read as a JSON number; the test shows a value of 3 saved as an int under this same name in
     * ads_setting.
     */
    public int interstitial_ad_interval_on_drawer_menu;
    public int interstitial_ad_interval_on_web_page_link;
    public String native_ad_style_drawer_menu;
    public String native_ad_style_exit_dialog;
    /**
     * A nested object; a config without a placement block leaves this null.
     */
    public Placement placement;

}
