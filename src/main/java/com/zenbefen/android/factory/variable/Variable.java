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

    /** The located city; empty until a location is known. */
    public static String CITY_NAME = "";
    /** The app's folder for files it keeps (pictures such as weather.png). */
    public static String FILE_PATH = "";
}
