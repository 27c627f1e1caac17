package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.R;

/** Stand-in for the Tencent Weibo share SDK: see ServiceShare. */
public class TencentWeibo extends ServiceShare {

    public TencentWeibo(Activity activity) {
        super(activity, R.string.share_plat_tenxun, false);
    }
}
