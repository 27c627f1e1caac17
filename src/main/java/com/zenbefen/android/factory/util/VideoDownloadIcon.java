/*
 * A plain ImageView with the code and layout constructors; it adds no behaviour of its own.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The download button over a video.
 */
public class VideoDownloadIcon extends ImageView {
    public VideoDownloadIcon(Context context) {
        super(context);
    }

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
