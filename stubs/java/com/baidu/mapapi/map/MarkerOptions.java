/*
 * Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls.
 * The map draws nothing; it keeps what the app puts on it (status, overlays, my-location data).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Marker(position, icon);
    }
}
