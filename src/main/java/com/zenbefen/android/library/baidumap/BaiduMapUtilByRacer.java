/*
 * Reverse-geocodes a point asynchronously: each call makes its own GeoCoder, sets a listener on it
 * and only then starts the search, and the answer comes back only through that listener. The
 * callback releases the coder, then reports failure or a LocationBean with the city and the
 * result's coordinates, along with the result's POI list; the bean's address stays unset.
 */
package com.zenbefen.android.library.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenbefen.android.library.baidumap.bean.LocationBean;

import java.util.List;

/**
 * Map helpers over the Baidu SDK.
 */
public class BaiduMapUtilByRacer {

    public interface GeoCodePoiListener {
        void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

        void onGetFailed();
    }

    /** The place (city) of a point and the points of interest around it. */
    public static void getPoisByGeoCode(double latitude, double longitude, final GeoCodePoiListener listener) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed first so the coder is released on both the failure and the success
                // path.
                geoCoder.destroy();
                if (result == null || result.error) {
                    listener.onGetFailed();
                    return;
                }
                LocationBean bean = new LocationBean();
                bean.city = result.getAddressDetail().city;
                // Coordinates come from the result, not from the arguments.
                bean.latitude = result.getLocation().latitude;
                bean.longitude = result.getLocation().longitude;
                listener.onGetSucceed(bean, result.getPoiList());
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }
}
