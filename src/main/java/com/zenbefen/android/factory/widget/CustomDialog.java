/*
 * Wraps a platform Dialog without a title bar around a white column holding a title, a message and
 * a right-aligned row of text buttons. Callers set the texts, add buttons in the order they should
 * appear, then call show. A button closes the dialog before running its own listener, which may be
 * null.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A question to the member: a title, a message and a row of buttons; a button runs its listener
 * and closes the dialog.
 */
public class CustomDialog {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    /**
     * Buttons line up at the right in the order addButton was called.
     */
    private final LinearLayout buttons;

    public CustomDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, since the platform needs window features requested
        // before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(Util.dip2px(20), Util.dip2px(16), Util.dip2px(20), Util.dip2px(8));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        messageView = new TextView(context);
        messageView.setTextSize(14);
        messageView.setPadding(0, Util.dip2px(10), 0, Util.dip2px(10));
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.RIGHT);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /**
     * With false, neither back nor a touch outside closes the dialog; only a button does.
     */
    public void setDialogCancleable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void addButton(String text, final View.OnClickListener listener) {
        TextView button = new TextView(dialog.getContext());
        button.setText(text);
        button.setTextSize(15);
        button.setPadding(Util.dip2px(16), Util.dip2px(10), Util.dip2px(16), Util.dip2px(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog closes even when no listener was given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        buttons.addView(button);
    }

    public void show() {
        dialog.show();
    }
}
