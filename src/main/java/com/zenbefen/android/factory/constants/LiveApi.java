package com.zenbefen.android.factory.constants;

/**
 * The interactive channels' shared state: the notice count the server gave and whether its badge shows.
 */
public class LiveApi {
    /**
     * Both fields are static, so every channel screen reads the same values.
     */
    public static int LIVE_NOTICE_NUM = 0;
    public static boolean LIVE_NOTICE_SHOW = false;
}
