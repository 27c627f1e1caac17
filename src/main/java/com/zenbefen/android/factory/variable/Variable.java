package com.zenbefen.android.factory.variable;

/**
 * The app's global settings and state.
 */
public class Variable {
    /** The app id registered with DingTalk's share SDK. */
    public static String DINGTALK_APP_ID = "";

    /** The signed-in member's token; empty while signed out. */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_MOBILE = "";

    /** The link shared where a share has none, and the base of the share pages (config_map). */
    public static String SHARE_URL_DEFAULT = "";
    public static String SHARE_Default_Link = "";

    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean HAS_INVITATIONCODE = false;

    /** Screen size in pixels and density, set when the app starts. */
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1;

    public static boolean IS_DEBUG = false;
}
