/*
 * Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls.
 * The device location is a setting: the system property "baidu.location" as "lat,lng,radius"; without
 * it locating fails (type 167).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
