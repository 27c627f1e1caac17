/*
 * Gets one location fix per call. Each call starts a new LocationClient, and its first callback
 * stops the client and accepts only network, GPS or offline fixes. An accepted fix is stored in
 * Variable.LAT and LNG as strings before the listener is told; any other type or a null location
 * is reported as a failure.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * Locates the device once with the location SDK; a success is also kept as the last known
 * location (Variable.LAT / LNG).
 */
public class LocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        // The application context keeps the client from holding on to an activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped before the checks, so the client is stopped on failure too.
                client.stop();
                if (location == null || (location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeOffLineLocation)) {
                    listener.onReceiveLocationFail();
                    return;
                }
                // Stored before the listener runs, so the listener already sees the new values.
                Variable.LAT = String.valueOf(location.getLatitude());
                Variable.LNG = String.valueOf(location.getLongitude());
                listener.onReceiveLocationSuccess(location);
            }
        });
        client.start();
    }
}
