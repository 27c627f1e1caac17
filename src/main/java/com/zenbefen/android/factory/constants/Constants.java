package com.zenbefen.android.factory.constants;

/**
 * Names shared by the modules.
 */
public class Constants {
    /** The module id of the "recommend to friends" row. */
    public static String tuijian = "tuijian";

    /** The bundle key of the bottom menu's height (dp) that a module's content keeps clear of. */
    public static final String MENU_HEIGHT = "menu_height";
}
