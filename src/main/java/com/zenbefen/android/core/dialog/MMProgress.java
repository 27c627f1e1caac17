/*
 * Shows and hides a modal progress dialog. showProgress builds, shows and returns a
 * ProgressDialog, which the caller keeps and later passes to dismissProgress.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog that a screen shows while a request runs.
 */
public class MMProgress {
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A null dialog or one that is already hidden is ignored, so calling this twice has no effect.
     */
    public static void dismissProgress(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
