package com.zenbefen.android.factory.interfaces;

import android.graphics.Bitmap;

/**
 * Told of a slider's height and of each picture it has loaded.
 */
public interface SliderImageLoadListener {
    void setSliderHeight(int height);

    /**
     * position is the picture's index in the slider.
     */
    void putImageBitmap(int position, Bitmap bitmap);
}
