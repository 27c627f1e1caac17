/*
 * Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls.
 * The map draws nothing; it keeps what the app puts on it (status, overlays, my-location data).
 */
package com.baidu.mapapi.map;

/** What an overlay is made from. */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
