package com.zenbefen.android.factory.constants;

/**
 * Names shared by the modules.
 */
public class Constants {
    /** The module id of the "recommend to friends" row. */
    public static String tuijian = "tuijian";
}
