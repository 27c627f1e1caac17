/*
 * Feeds a Gallery-based cover flow with drawable resource ids given to setImages. Each id becomes
 * a 100-unit square ImageView, and a recycled ImageView is reused when one is passed in.
 */
package com.zenbefen.android.factory.views.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/**
 * The pictures of a cover flow, one per item.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlowSampleAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before setImages; setImages must not get null, since getCount
     * reads the array's length.
     */
    private int[] images = new int[0];

    public void setImages(int[] images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id itself, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // Gallery.LayoutParams are set because the parent is a Gallery.
        view.setLayoutParams(new Gallery.LayoutParams(Util.toDip(100), Util.toDip(100)));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(images[position]);
        return view;
    }
}
