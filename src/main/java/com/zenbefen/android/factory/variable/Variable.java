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

    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean HAS_INVITATIONCODE = false;

    /** Screen size in pixels and density, set when the app starts. */
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1;

    public static boolean IS_DEBUG = false;

    /** Where the user is, as located; the card home's weather shows the city. */
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";

    /** The ads that the ad services gave out; none while they are absent. */
    public static YoudaoAdBean YD_AD_BEAN;
    public static Serializable adBean;
    public static String ADCDSP_CARD_POSTID = "";
    public static String ADCDSP_Banner_CARD_POSTID = "";
    public static int ADCDSP_CARD_LIST_POSITION = 3;

    /** The ids of the contents the user has read. */
    public static Set<String> READED_ITEM_IDS = new HashSet<>();

    /** The app's modules by their id, for links to them. */
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();
}
