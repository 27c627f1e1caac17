/*
 * Thin wrappers that open a platform ProgressDialog and close it only while it is still showing.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's progress dialog.
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // No title, and always indeterminate.
        return ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void dismissProgress(Dialog dialog) {
        // A null or already closed dialog is ignored, so repeat calls do no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static ProgressDialog showProgressDlg(Context context, String title, int messageRes, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancel) {
        // The message comes from a string resource; cancel runs if the member cancels.
        return ProgressDialog.show(context, title, context.getString(messageRes), indeterminate, cancelable, cancel);
    }
}
