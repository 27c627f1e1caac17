package com.zenbefen.android.library.baidumap.bean;

/**
 * A place found for a point: its city and address.
 */
public class LocationBean {
    public String city;
    /**
     * getPoisByGeoCode leaves this unset, so it may be null.
     */
    public String address;
    public double latitude;
    public double longitude;
}
