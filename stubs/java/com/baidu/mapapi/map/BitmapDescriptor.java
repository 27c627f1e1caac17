/*
 * Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls.
 * The map draws nothing; it keeps what the app puts on it (status, overlays, my-location data).
 */
package com.baidu.mapapi.map;

import android.view.View;

/** A marker's picture: a drawable resource or a view. */
public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public int getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }
}
