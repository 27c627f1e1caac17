package com.zenbefen.android.factory.variable;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's global settings and state.
 */
public class Variable {
    /** The app id registered with DingTalk's share SDK. */
    public static String DINGTALK_APP_ID = "";

    /** The signed-in member's token; empty while signed out. */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_AVATAR = "";
    /** The member's real-name check: "0" none, "1" waiting, "2" passed, "3" failed. */
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    /** Whether the member has a bound mobile, and whether the app makes binding one a must. */
    public static boolean IS_BIND_MOBILE = false;
    public static boolean IS_FORCE_MOBILE_BIND = false;

    /** Whether pictures stay unloaded away from wifi. */
    public static boolean NO_WIFI_NO_PIC = false;

    /** The link shared where a share has none, and the base of the share pages (config_map). */
    public static String SHARE_URL_DEFAULT = "";
    public static String SHARE_Default_Link = "";

    /**
     * Starts true: notifications are received unless set otherwise.
     */
    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean HAS_INVITATIONCODE = false;

    /** Screen size in pixels and density, set when the app starts. */
    public static int WIDTH;
    /**
     * WIDTH and HEIGHT stay 0 until set, so sizes derived from them before start-up come out 0.
     */
    public static int HEIGHT;
    /**
     * Starts at 1, so sizes scaled by it before start-up stay as given.
     */
    public static float DESITY = 1;

    public static boolean IS_DEBUG = false;

    /** The located city; empty until a location is known. */
    public static String CITY_NAME = "";
    /** The app's folder for files it keeps (pictures such as weather.png). */
    public static String FILE_PATH = "";
    /** The signed-in member's id; the app's member group id, sent with permission requests. */
    public static String SETTING_USER_ID = "";
    public static String GID = "";
    /** Rows a list page asks for; the delay before a home switches to the tab it was opened with. */
    public static int DEFAULT_COUNT = 20;
    public static long DYNAMIC_TAB_DELAY = 300;

    /** The last known location (empty while unknown). */
    public static String LAT = "";
    /**
     * Kept as strings. Empty means no known location, not the point 0,0.
     */
    public static String LNG = "";
    /** Where the user is, as located; the card home's weather shows the city. */
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";

    /** The ads that the ad services gave out; none while they are absent. */
    public static YoudaoAdBean YD_AD_BEAN;
    /**
     * Held as Serializable, so any ad bean fits; readers cast it to the type they expect.
     */
    public static Serializable adBean;
    public static String ADCDSP_CARD_POSTID = "";
    public static String ADCDSP_Banner_CARD_POSTID = "";
    public static int ADCDSP_CARD_LIST_POSITION = 3;

    /** The ids of the contents the user has read. */
    public static Set<String> READED_ITEM_IDS = new HashSet<>();

    /** The app's modules by their id, for links to them. */
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();

    /** Card defaults of the module lists: side space (dp), divider and card colours. */
    public static int Card_Horizontal_Space = 0;
    /**
     * Colours are "#rrggbb" strings, parsed where they are used.
     */
    public static String DividerColor = "#e5e5e5";
    public static String Card_Color = "#ffffff";

    /** The audio player's colour, set by the player screen for the floating mini player. */
    public static String colorScheme = "#19bef0";
    /** "1" while the floating mini player may show the audio that plays. */
    public static String OPENSHOWQUICKENTRY = "0";
    /** Whether the floating mini player shows as its round icon. */
    public static boolean IS_SHOW_FLOATWINDOWS_EYES = true;

    /** The player's kind: 1 is the app's own, with danmu and the episode picker. */
    public static int VIDEOPLAYERTYPE = 1;
    /** The status bar's height in pixels. */
    public static int BARHEIGHT;
    /** 1 where the players show danmu (flying comments). */
    public static int HASDANMU = 1;
    /** The API key a screen asks with instead of the app's, while it is set. */
    public static String MODULE_API_KEY;
    /** The spot sort column whose topics the member may report on. */
    public static String TUWENOL_SORT_ID = "";
}
