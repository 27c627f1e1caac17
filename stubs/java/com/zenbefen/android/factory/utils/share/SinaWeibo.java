package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.R;

/** Stand-in for the Sina Weibo share SDK: see ServiceShare. */
public class SinaWeibo extends ServiceShare {

    public SinaWeibo(Activity activity) {
        super(activity, R.string.share_plat_sina, false);
    }
}
