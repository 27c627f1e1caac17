package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.utils.IShare;

/**
 * Stand-in for the outside share services' SDKs (Sina and Tencent Weibo, QQ, QQ Zone, WeiXin), which
 * can't be had: the session is always valid, authorising completes, and a share is reported done.
 */
abstract class ServiceShare implements IShare {
    protected final Activity mActivity;
    private final int nameRes;
    private final boolean byThirdApp;
    private ShareListener listener;

    ServiceShare(Activity activity, int nameRes, boolean byThirdApp) {
        this.mActivity = activity;
        this.nameRes = nameRes;
        this.byThirdApp = byThirdApp;
    }

    @Override
    public String getName() {
        return mActivity.getString(nameRes);
    }

    @Override
    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishActivity() {
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    @Override
    public boolean byThirdApp() {
        return byThirdApp;
    }

    @Override
    public void send(Bundle bundle) {
        if (listener != null) {
            listener.startShare();
            listener.shareSuccess();
        }
    }

    @Override
    public void auth(AuthListener listener, boolean sso) {
        listener.onComplete();
    }
}
