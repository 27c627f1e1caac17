package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.R;

/** Stand-in for the WeiXin (moments) share SDK: see ServiceShare. */
public class WeiXinMoments extends ServiceShare {

    public WeiXinMoments(Activity activity) {
        super(activity, R.string.share_plat_weixin_timeline, true);
    }
}
