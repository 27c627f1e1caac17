/*
 * Stand-in for the Baidu search SDK (not served by any registry): only the members this app calls.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
