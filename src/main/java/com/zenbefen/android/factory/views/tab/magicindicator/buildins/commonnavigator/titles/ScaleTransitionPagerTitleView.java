/*
 * A text title that maps one progress value from 0 to 1 onto colour, alpha and scale. Selection
 * and deselection pin it to 1 or 0. Entering passes the pager offset directly, and leaving passes
 * one minus it, so two neighbouring titles change in step. The setters only store values, which
 * take effect at the next callback.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title that turns from its normal colour and alpha to its selected colour at full alpha, and
 * grows to maxScale, as its page comes in.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    /**
     * One evaluator shared by every title, used only to blend the two colours.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * Alpha when unselected; 1 means no fading.
     */
    private float mNormalAlpha = 1f;
    private float mMaxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // Ten density-independent pixels on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalAlpha(float normalAlpha) {
        mNormalAlpha = normalAlpha;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /**
     * Example: normal alpha 0.5, max scale 1.2 and percent 0.5 give alpha 0.75, scale 1.1 and a
     * colour halfway between the two.
     */
    private void show(float percent) {
        setTextColor((Integer) EVALUATOR.evaluate(percent, mNormalColor, mSelectedColor));
        setAlpha(mNormalAlpha + (1f - mNormalAlpha) * percent);
        float scale = 1f + (mMaxScale - 1f) * percent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        show(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        show(0f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        show(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // Leaving is entering reversed: an offset of 0.3 shows the title at 0.7.
        show(1f - leavePercent);
    }
}
