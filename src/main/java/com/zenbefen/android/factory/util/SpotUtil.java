package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * What the spot (live topic) screens share.
 */
public class SpotUtil {

    /** Loads a spot's picture at the size into the view, over the placeholder. */
    public static void loadImage(Context context, ImageData image, ImageView imageView, int width, int height,
                                 int placeholder) {
        ImageLoaderUtil.loadingImgWithOutAnim(context, image == null ? "" : image.getUrl(), imageView,
                placeholder, width, height);
    }
}
