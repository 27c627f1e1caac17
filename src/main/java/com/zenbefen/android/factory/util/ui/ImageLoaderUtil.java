package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.library.CoreImageLoaderUtil;

/**
 * Loads pictures into image views: the placeholder first, the picture once it has loaded.
 */
public class ImageLoaderUtil {

    public static void loadingImgWithOutAnim(Context context, final String url, final ImageView imageView,
                                             int placeholder, int width, int height) {
        imageView.setImageResource(placeholder);
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CoreImageLoaderUtil.loadingImg(context, url, new CoreImageLoaderUtil.LoadingImageListener() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public <T> void onResourceReady(T model) {
                // The view may have been given another picture meanwhile.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap((Bitmap) model);
                }
            }
        }, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, 0, width, height);
    }
}
