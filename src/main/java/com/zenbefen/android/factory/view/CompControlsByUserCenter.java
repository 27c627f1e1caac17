/*
 * Custom RelativeLayout that inflates a user-center layout, adds its LinearLayout root as the only
 * child, and sets the TextView inside it from the left_text XML attribute. The constructors that
 * take attributes read the styled attributes before calling InitView, because InitView only sets
 * the text when typedArray is already filled.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modusercenterstyle7.R;

public class CompControlsByUserCenter extends RelativeLayout {

    protected LinearLayout rootlayout;
    protected TextView mTvcUserCenter;
    /**
     * Set by TypedArray; the single-argument constructor leaves it null.
     */
    protected TypedArray typedArray;
    private android.widget.Button iv_titlebar_left;

    public CompControlsByUserCenter(Context context) {
        super(context);
        InitView(context);
    }

    public CompControlsByUserCenter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray(context, attrs);
        InitView(context);
    }

    public CompControlsByUserCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray(context, attrs);
        InitView(context);
    }

    @SuppressLint("NewApi")
    public CompControlsByUserCenter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray(context, attrs);
        InitView(context);
    }

    @SuppressLint("NewApi")
    protected void InitView(Context context) {
        // Inflated with attachToRoot false and then added by hand, so the cast receives the
        // layout's LinearLayout root rather than this view.
        rootlayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.usercenter7_cc_layout, this, false);
        addView(rootlayout);
        mTvcUserCenter = (TextView) rootlayout.findViewById(R.id.tv_cc_user_center);
        // the single-argument constructor has no attributes
        if (typedArray != null) {
            // An unset left_text makes getText return null, and setText then shows empty text.
            mTvcUserCenter.setText(typedArray.getText(R.styleable.CompControlsByUserCenter_left_text));
        }
    }

    protected void TypedArray(Context context, AttributeSet attrs) {
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompControlsByUserCenter);
    }
}
