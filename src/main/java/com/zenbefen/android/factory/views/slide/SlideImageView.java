package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * The header slider of a mixed news list, set up in a chain: a slider (SliderImageViewBase) whose
 * pages also show a date.
 */
public class SlideImageView extends FrameLayout {
    public interface LoadImageCallback {
        void loadImage(int pos, SlideImageViewItem slideItem);
    }

    private final SliderImageViewBase slider;
    private boolean showTitle;

    public SlideImageView(Context context, Map<String, String> module_data, int width, int height) {
        super(context);
        // Each page the slider builds is a SlideImageViewItem, which is what lets setImages cast
        // the items it hands back.
        slider = new SliderImageViewBase(context) {
            @Override
            protected SliderImageViewItem newItem(Context context) {
                return new SlideImageViewItem(context);
            }
        };
        slider.setAttr(context, module_data, width, height);
        addView(slider, new LayoutParams(width, height));
    }

    public SlideImageView setPageIndicator(int pageIndicator) {
        slider.setPageIndicator(pageIndicator);
        return this;
    }

    public SlideImageView setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SlideImageView setTitles(ArrayList<String> titles) {
        // With showTitle off the titles are dropped, so setShowTitle must come before setTitles to
        // have any effect.
        slider.setTitles(showTitle ? titles : null);
        return this;
    }

    /** The callback is asked for each picture by its index (the slider gives its copy pages the index they copy). */
    public SlideImageView setImages(final int count, final LoadImageCallback callback) {
        slider.setImages(count, new com.zenbefen.android.factory.views.comp.slider.LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem slideItem) {
                // This cast cannot fail because newItem above only ever builds SlideImageViewItem
                // pages.
                callback.loadImage(pos, (SlideImageViewItem) slideItem);
            }
        });
        return this;
    }

    public void show() {
        slider.show(getContext());
    }
}
