/*
 * Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls.
 * The device location is a setting: the system property "baidu.location" as "lat,lng,radius"; without
 * it locating fails (type 167).
 */
package com.baidu.location;

/**
 * Holds one location fix as plain fields that callers fill in through setters; until setLocType is
 * called, the type reads as the server-error code 167.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    private double latitude;
    private double longitude;
    private float radius;
    private int locType = TypeServerError;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
