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

    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean HAS_INVITATIONCODE = false;

    /** Screen size in pixels and density, set when the app starts. */
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1;

    public static boolean IS_DEBUG = false;

    /** The last known location (empty while unknown). */
    public static String LAT = "";
    public static String LNG = "";

    /** The link shared for content that has none of its own. */
    public static String SHARE_URL_DEFAULT = "";
}
