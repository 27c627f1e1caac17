/*
 * Hands the context and text straight to CustomToast.showToast, adding nothing of its own.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

/**
 * A plain toast.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        CustomToast.showToast(context, text);
    }
}
