package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.Util;

/**
 * Sizes in pixels of this screen.
 */
public class SizeUtils {

    /**
     * Density and rounding are decided by Util.dip2px.
     */
    public static int dp2px(float dp) {
        return Util.dip2px(dp);
    }
}
