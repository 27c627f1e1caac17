package com.zenbefen.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a picture by shrinking it and drawing it back up with filtering.
 */
public class FastBlurUtil {
    private static final int SCALE = 8;

    public static void blur(Context context, String sign, Bitmap bitmap, ImageView imageView, boolean recycle) {
        if (bitmap == null || imageView == null) {
            return;
        }
        // Each side shrinks to an eighth but never below one pixel, e.g. 400x300 becomes 50x37.
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        imageView.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true));
        // The source is recycled only after both scaled copies exist; the view shows the new one.
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** A blurred copy of the picture; the radius (1 and up) widens the blur. */
    public static Bitmap toBlur(Bitmap bitmap, int radius) {
        // Shrink factor: radius 1 gives 8*1/5+1 = 2, radius 5 gives 9, radius 10 gives 17; zero or
        // negative counts as 1.
        int scale = SCALE * Math.max(1, radius) / 5 + 1;
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
