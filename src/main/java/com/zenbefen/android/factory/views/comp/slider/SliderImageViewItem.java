/*
 * Builds one slider page in code: a center-cropped image filling the frame and, across its bottom
 * edge, a single-line white title on a translucent dark band. getSlider_suspend_view and
 * getSuspend_title both return that same title view.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * One page of a slider: the picture, with a title bar over its foot.
 */
public class SliderImageViewItem extends FrameLayout {
    private final ImageView imageView;
    private final TextView suspendTitle;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // CENTER_CROP keeps the aspect ratio and fills the page, cropping whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        suspendTitle = new TextView(context);
        suspendTitle.setTextColor(Color.WHITE);
        suspendTitle.setSingleLine(true);
        suspendTitle.setPadding(Util.dip2px(10), Util.dip2px(6), Util.dip2px(60), Util.dip2px(6));
        suspendTitle.setBackgroundColor(0x66000000);
        // Added after the image, so the title draws on top of it.
        addView(suspendTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getSlider_suspend_view() {
        return suspendTitle;
    }

    public TextView getSuspend_title() {
        return suspendTitle;
    }
}
