/*
 * Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls.
 * The map draws nothing; it keeps what the app puts on it (status, overlays, my-location data).
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
