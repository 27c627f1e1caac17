/*
 * Stand-in for the Baidu search SDK (not served by any registry): only the members this app calls.
 * Districts are settings: the system property "baidu.district.<name>" holds the outline as
 * "lat,lng;lat,lng;..."; a search answers on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
