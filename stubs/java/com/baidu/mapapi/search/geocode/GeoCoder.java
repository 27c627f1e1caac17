/*
 * Stand-in for the Baidu search SDK (not served by any registry): only the members this app calls.
 * Districts are settings: the system property "baidu.district.<name>" holds the outline as
 * "lat,lng;lat,lng;..."; a search answers on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The city is the set district whose outline holds the point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = null;
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(DistrictSearch.PREFIX)) {
                DistrictResult district = DistrictSearch.find(key.substring(DistrictSearch.PREFIX.length()));
                if (inside(option.location, district.getPolylines().get(0))) {
                    address = new ReverseGeoCodeResult.AddressComponent();
                    address.city = district.getCityName();
                }
            }
        }
        // The POI list is always empty in this stub, unlike the Baidu reverse geocoder, which
        // fills it with places near the point.
        List<PoiInfo> pois = new ArrayList<>();
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address == null, address, option.location, pois);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static boolean inside(LatLng p, List<LatLng> polygon) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                in = !in;
            }
        }
        return in;
    }
}
