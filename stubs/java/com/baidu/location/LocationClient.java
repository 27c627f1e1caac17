/*
 * Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls.
 * The device location is a setting: the system property "baidu.location" as "lat,lng,radius"; without
 * it locating fails (type 167).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    /**
     * The context is ignored here; the real client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Locates once and tells the listeners on the main thread. */
    public void start() {
        started = true;
        final BDLocation location = new BDLocation();
        String setting = System.getProperty("baidu.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setRadius(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0);
            location.setLocType(BDLocation.TypeNetWorkLocation);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
