/*
 * Stand-in for the Baidu search SDK (not served by any registry): only the members this app calls.
 * Districts are settings: the system property "baidu.district.<name>" holds the outline as
 * "lat,lng;lat,lng;..."; a search answers on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String city;
    }

    /** True when no district holds the point. */
    public final boolean error;
    private final AddressComponent addressDetail;
    private final LatLng location;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(boolean error, AddressComponent addressDetail, LatLng location, List<PoiInfo> poiList) {
        this.error = error;
        this.addressDetail = addressDetail;
        this.location = location;
        this.poiList = poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
