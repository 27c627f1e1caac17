/*
 * Stand-in for the Baidu search SDK (not served by any registry): only the members this app calls.
 * Districts are settings: the system property "baidu.district.<name>" holds the outline as
 * "lat,lng;lat,lng;..."; a search answers on the main thread.
 */
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    public static final String PREFIX = "baidu.district.";
    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    /** Answers the district's outline; an unknown district answers no polylines. */
    public boolean searchDistrict(DistrictSearchOption option) {
        // Baidu's DistrictSearch asks its online service; this stub reads the outline from system
        // properties and gives one polygon.
        String name = option.districtName != null ? option.districtName : option.cityName;
        final DistrictResult result = find(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** The district of that name from the settings. */
    public static DistrictResult find(String name) {
        String outline = name == null ? null : System.getProperty(PREFIX + name);
        if (outline == null) {
            return new DistrictResult(name, null, null);
        }
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (String pair : outline.split(";")) {
            String[] ll = pair.split(",");
            LatLng p = new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
            points.add(p);
            bounds.include(p);
        }
        List<List<LatLng>> polylines = new ArrayList<>();
        polylines.add(points);
        return new DistrictResult(name, bounds.build().getCenter(), polylines);
    }
}
