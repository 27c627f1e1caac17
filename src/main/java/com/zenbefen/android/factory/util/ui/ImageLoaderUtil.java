package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.library.CoreImageLoaderUtil;

/**
 * Loads pictures into image views: the placeholder first, the picture once it has loaded.
 */
public class ImageLoaderUtil {
    /** The placeholders of small and of big pictures. */
    public static final int loading_50 = R.drawable.default_logo_50;
    public static final int loading_400 = R.drawable.default_logo_loading_400;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, placeholder, width, height);
    }

    /** Loads the picture and tells the listener too. */
    public static void loadingImg(Context context, final String url, final ImageView imageView, int placeholder,
                                  final CoreImageLoaderUtil.LoadingImageListener listener, int width, int height) {
        imageView.setImageResource(placeholder);
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CoreImageLoaderUtil.loadingImg(context, url, new CoreImageLoaderUtil.LoadingImageListener() {
            @Override
            public void onLoadFailed() {
                listener.onLoadFailed();
            }

            @Override
            public <T> void onResourceReady(T model) {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap((Bitmap) model);
                    listener.onResourceReady(new BitmapDrawable(imageView.getResources(), (Bitmap) model));
                }
            }
        }, width, height);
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
}
