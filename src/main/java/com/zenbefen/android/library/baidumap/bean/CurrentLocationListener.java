package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * Hears where the device is, or that it could not be located.
 */
public interface CurrentLocationListener {
    /**
     * LocationUtil calls this only for a network location fix.
     */
    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
