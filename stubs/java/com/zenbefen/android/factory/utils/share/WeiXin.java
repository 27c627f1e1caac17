package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.R;

/** Stand-in for the WeiXin (friends) share SDK: see ServiceShare. */
public class WeiXin extends ServiceShare {

    public WeiXin(Activity activity) {
        super(activity, R.string.share_plat_weixin, true);
    }
}
