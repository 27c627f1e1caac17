package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The app's dialogs: a message or input alert with OK and cancel, and a dialog around a view.
 */
public class MMAlert {

    /** What the member did in a dialog; the input field is handed over before it shows. */
    public interface OnDialogClick {
        void onOkListener(String content);

        /**
         * Called once before the dialog shows, to preset the field. It is called even when input
         * is false and the field is not shown.
         */
        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    /**
     * A message dialog with a title, an OK word and (where given) a cancel word; with input, an
     * input field with the hint. OK hands over the field's text.
     */
    public static Dialog showAlert(Context context, String hint, String message, String title, String ok,
                                   String cancel, final OnDialogClick click, boolean cancelable, boolean input) {
        // The field is made even without input, so OK always has text to hand over. The hint is
        // never text, so it is "" unless onClickPreListener filled it.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        if (input) {
            builder.setView(editText);
        }
        // AlertDialog closes itself after either button, so the listeners need not dismiss it.
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    click.onOkListener(editText.getText().toString());
                }
            }
        });
        // With a null cancel word there is no cancel button.
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (click != null) {
                        click.onCancelListener(editText);
                    }
                }
            });
        }
        if (click != null) {
            click.onClickPreListener(editText);
        }
        return builder.show();
    }

    /** An input dialog: the title (in the colour, where one is given), a field, OK and cancel. */
    public static Dialog showInputDialog(Context context, String title, int color, OnDialogClick click) {
        Dialog dialog = showAlert(context, null, null, title, "确定", "取消", click, true, true);
        // The title view is looked up after show. Where the theme has none it is null and the
        // colour is skipped. A colour of 0 keeps the theme's colour.
        TextView titleView = dialog.findViewById(android.R.id.title);
        if (color != 0 && titleView != null) {
            titleView.setTextColor(color);
        }
        return dialog;
    }

    /** A dialog showing the view at the given size (-2 wraps). */
    public static Dialog showAlert(Activity activity, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, so only the view's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // width and height are pixels or LayoutParams constants such as -2 (wrap) and -1
            // (match).
            window.setLayout(width, height);
        }
        dialog.show();
        return dialog;
    }
}
