/*
 * Every URL overload funnels through loadingImgWithOutAnim into the seven-argument loadingImg,
 * which shows the placeholder, tags the view with the URL and asks CoreImageLoaderUtil for the
 * bitmap. The tag is the state shared with the callback: a bitmap is shown only while the tag
 * still holds its URL. The map overloads pass url, placeholder and size under string keys, and the
 * listener-only overloads fetch a bitmap with no view.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.library.CoreImageLoaderUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures into image views: the placeholder first, the picture once it has loaded.
 */
public class ImageLoaderUtil {
    /** The placeholders of small and of big pictures. */
    public static final int loading_50 = R.drawable.default_logo_50;
    /**
     * The placeholder that the width-and-height overload always uses.
     */
    public static final int loading_400 = R.drawable.default_logo_loading_400;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, placeholder, width, height);
    }

    /**
     * The placeholder first, the picture once it has loaded (unless the view was given another one
     * meanwhile), and tells the listener, where there is one.
     */
    public static void loadingImg(Context context, final String url, final ImageView imageView, int placeholder,
                                  final CoreImageLoaderUtil.LoadingImageListener listener, int width, int height) {
        // Comes before the empty-URL check, so a null or empty URL still shows the placeholder.
        imageView.setImageResource(placeholder);
        // Set before the request; each later call on the same view overwrites it.
        imageView.setTag(url);
        // Here an empty URL makes no request, and the listener hears nothing, not even a failure.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CoreImageLoaderUtil.loadingImg(context, url, new CoreImageLoaderUtil.LoadingImageListener() {
            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public <T> void onResourceReady(T model) {
                // Example: the view asks for A, then for B; if A answers last, the tag is B, so
                // A's bitmap is dropped and the listener is not called.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap((Bitmap) model);
                    if (listener != null) {
                        // The listener gets a BitmapDrawable wrapping the bitmap, not the Bitmap
                        // itself.
                        listener.onResourceReady(new BitmapDrawable(imageView.getResources(), (Bitmap) model));
                    }
                }
            }
        }, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImgWithOutAnim(context, url, imageView, 0, 0, 0);
    }

    /** A picture file of the app's, or the placeholder where it can't be read. */
    public static void loadingImg(Context context, File file, ImageView imageView, int placeholder) {
        // Decodes at full size on the calling thread; a null, missing or undecodable file gives
        // null and so the placeholder.
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /** The options of a load: url, placeholder, size (the flags and the last two are kept as given). */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, boolean anim, boolean fit,
                                                      int width, int height, int radius, int border) {
        // anim, fit, radius and border are not stored; the keys must match those that the map
        // overload reads.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map,
                                  CoreImageLoaderUtil.LoadingImageListener listener) {
        // The Integers are unboxed, so a map lacking placeholder, width or height throws a
        // NullPointerException.
        loadingImg(context, (String) map.get("url"), imageView, (Integer) map.get("placeholder"), listener,
                (Integer) map.get("width"), (Integer) map.get("height"));
    }

    /**
     * An argument of this type selects the overload just below, as the more specific one, so the
     * empty-URL check of the core-listener overload is skipped.
     */
    public interface LoadingImageListener extends CoreImageLoaderUtil.LoadingImageListener {
    }

    /** Loads the picture and hands the bitmap to the listener. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        CoreImageLoaderUtil.loadingImg(context, url, listener, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        loadingImgWithOutAnim(context, url, imageView, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, loading_400, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView,
                                             int placeholder, int width, int height) {
        loadingImg(context, url, imageView, placeholder, null, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        loadingImgWithOutAnim(context, url, imageView, 0, width, height);
    }

    /** Hands the loaded picture (a Bitmap) to the listener. */
    public static void loadingImg(Context context, String url, CoreImageLoaderUtil.LoadingImageListener listener) {
        // An empty URL fails at once; the listener must not be null here.
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFailed();
            return;
        }
        CoreImageLoaderUtil.loadingImg(context, url, listener, 0, 0);
    }

    /** The picture cut to a circle of the given radius (the view's outline). */
    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          final int radius, int placeholder) {
        // The outline has corners of the given radius on the full bounds, so it is a circle only
        // on a square view whose radius is half its side, e.g. 100 by 100 with radius 50.
        imageView.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would shape only shadows.
        imageView.setClipToOutline(true);
        loadingImgWithOutAnim(context, url, imageView, placeholder, width, height);
    }
    /** What loadingImg(context, view, map, listener) loads: the URL, the placeholder and the size. */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height,
                                                      int maxWidth, int maxHeight) {
        // maxWidth and maxHeight are not stored.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        map.put("height", height);
        return map;
    }
}
