package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.library.CoreImageLoaderUtil;

/**
 * Loads pictures into image views: the placeholder first, the picture once it has loaded.
 */
public class ImageLoaderUtil {

    public interface LoadingImageListener extends CoreImageLoaderUtil.LoadingImageListener {
    }

    /** Loads the picture and hands the bitmap to the listener. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        CoreImageLoaderUtil.loadingImg(context, url, listener, 0, 0);
    }

    /** The placeholder of big pictures. */
    public static final int loading_400 = R.drawable.default_logo_loading_400;
    public static final int loading_50 = R.drawable.default_logo_loading_50;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, placeholder, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImgWithOutAnim(context, url, imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, loading_400, width, height);
    }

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

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, 0, width, height);
    }
}
