/*
 * Stand-in for the GifView widget (com.ant.liao), which no registry serves: a view that keeps the
 * size it is given and shows no animation.
 */
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER, COVER
    }

    private GifImageType type = GifImageType.SYNC_DECODER;
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    /**
     * Stored but never read here; the real widget shows frames by this type.
     */
    public void setGifImageType(GifImageType type) {
        this.type = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
