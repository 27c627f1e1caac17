/*
 * Base for the weather page sections: a vertical, padded LinearLayout whose subclasses clear it
 * and append white text lines through line.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A section of the style-1 weather page: lines of white text, filled again on every setData.
 */
abstract class WeatherSectionView extends LinearLayout {

    WeatherSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
    }

    /**
     * Appends a white TextView at the given size in sp; null text shows as empty rather than the
     * word null. Returns the view so a caller can style it further.
     */
    TextView line(String text, int size) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(size);
        view.setText(text == null ? "" : text);
        addView(view);
        return view;
    }
}
