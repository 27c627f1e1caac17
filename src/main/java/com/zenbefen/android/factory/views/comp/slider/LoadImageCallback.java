package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills one page of a slider.
 */
public interface LoadImageCallback {
    /**
     * pos is the picture's real index, 0 to count - 1, also for the copy pages at either end.
     */
    void loadImage(int pos, SliderImageViewItem slideItem);
}
