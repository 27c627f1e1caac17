package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.R;

/** Stand-in for the QQ share SDK: see ServiceShare. */
public class QQ extends ServiceShare {

    public QQ(Activity activity) {
        super(activity, R.string.share_plat_qq, true);
    }
}
