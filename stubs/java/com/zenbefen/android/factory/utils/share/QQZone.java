package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.R;

/** Stand-in for the QQ Zone share SDK: see ServiceShare. */
public class QQZone extends ServiceShare {

    public QQZone(Activity activity) {
        super(activity, R.string.share_plat_qqzone, true);
    }
}
