/*
 * Each setter fetches its view through retrieveView, which searches itemView for an id once and
 * keeps the result in a per-holder cache. The setters then set text, colour, visibility or a
 * picture. Picture setters hand the URL, size and placeholder to ImageLoaderUtil, along with the
 * row's own context.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A row holder that finds its views by id once and sets them; an id the row lacks is ignored.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    // Re-declared so that subclasses may assign it; it is the same view as the base's.
    public View itemView;
    /**
     * Keyed by view id. Only views that were found are stored, so an id the row lacks is searched
     * again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * The cast is unchecked, so a view of another class surfaces as a ClassCastException where the
     * caller assigns it. For example, setTextView given the id of an ImageView fails at its
     * TextView assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public void setTextView(int viewId, String text) {
        TextView view = retrieveView(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTexColor(int viewId, int color) {
        TextView view = retrieveView(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * false hides with GONE, so the view gives up its space rather than staying INVISIBLE.
     */
    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = retrieveView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void setImageView(int viewId, String url, int width, int height) {
        setImageView(viewId, url, width, height, 0);
    }

    public void setImageView(int viewId, String url, int width, int height, int placeholder) {
        ImageView view = retrieveView(viewId);
        if (view != null) {
            ImageLoaderUtil.loadingImgWithOutAnim(itemView.getContext(), url, view, placeholder, width, height);
        }
    }

    /**
     * imgWidth and imgHeight are the picture's own size, taken when the view's size is not known.
     */
    public void setImageView(int viewId, String url, int imgWidth, int imgHeight, int width, int height, int placeholder) {
        // A size of 0 or less falls back to the picture's own size. Width 0 with imgWidth 300
        // loads at 300, while width 200 loads at 200.
        setImageView(viewId, url, width > 0 ? width : imgWidth, height > 0 ? height : imgHeight, placeholder);
    }
}
