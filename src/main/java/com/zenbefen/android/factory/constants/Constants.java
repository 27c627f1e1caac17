package com.zenbefen.android.factory.constants;

/**
 * Names shared by the modules.
 */
public class Constants {
    /** The module id of the "recommend to friends" row. */
    public static String tuijian = "tuijian";
    /** The argument that gives a module's page the height of the bottom menu under it. */
    public static final String MENU_HEIGHT = "menu_height";
    /** The argument that gives a screen the style of the item it opens. */
    public static final String Type = "type";
    /** The broadcast (+ "." + the list's sign) that a mixed list's columns changed. */
    public static final String REFRESH_MIXTYPETWO_COLUMN = "com.zenbefen.android.factory.REFRESH_MIXTYPETWO_COLUMN";
}
