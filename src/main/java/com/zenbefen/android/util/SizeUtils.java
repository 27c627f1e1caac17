package com.zenbefen.android.util;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Converts sizes to pixels at the screen's density.
 */
public class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Variable.DESITY + 0.5f);
    }
}
