/*
 * Stand-in for the Baidu search SDK (not served by any registry): only the members this app calls.
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A district's outline (one or more polygons), centre and city. */
public class DistrictResult {
    private final String cityName;
    private final LatLng centerPt;
    private final List<List<LatLng>> polylines;

    public DistrictResult(String cityName, LatLng centerPt, List<List<LatLng>> polylines) {
        this.cityName = cityName;
        this.centerPt = centerPt;
        this.polylines = polylines;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
