/*
 * Defines attrs/ keys and static helpers that turn a module's settings map into color ints. Each
 * helper makes a single ConfigureUtils.getMultiColor call on module_data, and its default string
 * is built by nested getMultiValue calls. Those calls read module_data, the shared
 * ConfigureUtils.config_map, or both, and end in the literal #ffffff. The helpers differ only in
 * which keys make up that chain, so a change to one fallback does not carry over to the others.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class ModHarvestModuleData extends ModuleData {

    public static final String ACTION_HIDE = "hide_request_layout";

    public static final String imageMarginTop = "attrs/imageMarginTop";
    public static final String navBtnSelectedColor = "attrs/navBtnSelectedColor";
    public static final String moduleIconPercent = "attrs/moduleIconPercent";
    public static final String titleMarginBottom = "attrs/titleMarginBottom";
    public static final String itemVerticalSpace = "attrs/itemVerticalSpace";
    /*****
     * 列表行数
     **************/
    public static final String appModelListNumberOfLines = "attrs/appModelListNumberOfLines";//xml_tag_b_appModelListNumberOfLines

    /*
     * 获得导航背景色
     */
    public static int getNavaBarBgColor(Map<String, String> module_data) {
        int color_bar_bg;
        // The default handed to getMultiColor is itself a lookup of the global navBarBackground,
        // with #ffffff as that lookup's own default.
        color_bar_bg = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));

        return color_bar_bg;
    }

    /*
     * 获得选中颜色
     */
    public static int getSelectedColor(Map<String, String> module_data) {
        int color_bar_bg;
        // The selected color reads navBtnSelectedColor from the module, but its fallback is the
        // global colorScheme key, not a global navBtnSelectedColor.
        color_bar_bg = ConfigureUtils.getMultiColor(module_data, navBtnSelectedColor, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));

        return color_bar_bg;
    }

    /**
     * 流式一级列表和二级列表可自行设置导航背景色 xml_tag_b_firstNavbarBackground(一级)、xml_tag_b_navBarBackground（二级）
     */
    public static int getFirstSelectedColor(Map<String, String> module_data) {
        int color_bar_bg;
        // There are three levels: module firstNavbarBackground, then module navBarBackground, then
        // global navBarBackground, then #ffffff. Java evaluates arguments eagerly, so both inner
        // lookups run even when the module sets firstNavbarBackground.
        color_bar_bg = ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground",
                ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground"
                        , "#ffffff")));
        return color_bar_bg;
    }

    public static int getFirstTitleTextColor(Map<String, String> module_data) {
        int color_bar_bg;
        // This has the same chain shape as getFirstSelectedColor, but for titles: module
        // firstTitleColor, then module navBarTitleColor, then global navBarTitleColor, then
        // #ffffff.
        color_bar_bg = ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor",
                ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor"
                        , "#ffffff")));
        return color_bar_bg;
    }

    public static int getTitleTextColor(Map<String, String> module_data) {
        int color_bar_bg;
        color_bar_bg = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        return color_bar_bg;
    }

    public static int getStyle3TitleTextColor(Map<String, String> module_data) {
        int color_bar_bg;
        // Unlike getFirstTitleTextColor, this chain never consults config_map. A module without
        // either title key goes straight to the #ffffff default.
        color_bar_bg = ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor"
                , "#ffffff"));
        return color_bar_bg;
    }

    public static int getButtonBgColor(Map<String, String> module_data) {
        // Like getSelectedColor, the button background falls back to the global colorScheme rather
        // than to a button key in config_map.
        int bg = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        return bg;
    }

}
