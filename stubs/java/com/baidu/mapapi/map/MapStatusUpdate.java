/*
 * Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls.
 * The map draws nothing; it keeps what the app puts on it (status, overlays, my-location data).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** A change of the map's centre and zoom (a missing part keeps the current one). */
public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
