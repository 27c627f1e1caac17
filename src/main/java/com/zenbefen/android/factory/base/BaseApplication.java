/*
 * Runs at process start, before any activity is created. It copies the screen size and density,
 * two share defaults from the loaded config, and three stored user preferences into static fields
 * of Variable, which other code then reads instead of asking again. It also keeps itself in a
 * static field for getInstance.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The application: loads the app config and the stored member and settings.
 */
public class BaseApplication extends Application {
    public static final String ACCESS_TOKEN = "access_token";
    private static BaseApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
        // Must come before the two getMultiValue calls below, which read
        // ConfigureUtils.config_map.
        ConfigureUtils.init(this);
        Variable.SHARE_URL_DEFAULT = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "shareUrlDefault", "");
        Variable.SHARE_Default_Link = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "shareDefaultLink", "");
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(this);
        Variable.SETTING_USER_TOKEN = preferences.get(ACCESS_TOKEN, "");
        Variable.IS_RECEIVE_NOTIFY = preferences.get(UserSettingUtil.PUSH_SWITCH, true);
        Variable.NO_WIFI_NO_PIC = preferences.get(UserSettingUtil.NO_WIFI_NO_PIC, false);
    }
}
