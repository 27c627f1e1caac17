package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets the app's themed pictures.
 */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        // A null view is skipped without error, as in the setters below.
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void setBackground(Context context, View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    /** A filled rounded background in the colour. */
    public static void setSolideBg(View view, int color, int radius) {
        if (view != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            // Replaces the whole background each call.
            view.setBackgroundDrawable(drawable);
        }
    }

    /** A rounded outline in the colour. */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view != null) {
            GradientDrawable drawable = new GradientDrawable();
            // The stroke is 1 pixel, not 1 dp, so it looks thinner on dense screens. No fill is
            // set, so the inside stays transparent.
            drawable.setStroke(1, color);
            drawable.setCornerRadius(radius);
            view.setBackgroundDrawable(drawable);
        }
    }

    /** The first picture while pressed or selected (where asked), the second otherwise. */
    public static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal, boolean selected) {
        StateListDrawable drawable = new StateListDrawable();
        // States are matched in the order added. The empty state set matches everything, so it
        // must stay last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (selected) {
            drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /** The app's font for a text view (the system's). */
    public static void setTextFont(Context context, TextView textView) {
        // Unlike the setters above, a null text view throws here.
        textView.setTypeface(Typeface.DEFAULT);
    }

    /** Shows a GIF of res/raw (its first frame) in the image view. */
    public static void setGifResource(Context context, ImageView imageView, int rawRes) {
        // Only the first frame is decoded. Data BitmapFactory can't decode gives null, which
        // clears the picture.
        imageView.setImageBitmap(android.graphics.BitmapFactory.decodeStream(context.getResources().openRawResource(rawRes)));
    }
}
