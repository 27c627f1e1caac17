package com.zenbefen.android.factory.utils;

import android.os.Bundle;

/**
 * A share platform (weibo, SMS, mail, QQ, WeiXin ...), as ShareUtils drives it: authorise where the
 * session is not valid, then send the share bundle directly (through the platform's own app) or
 * from the share edit screen.
 */
public interface IShare {

    /**
     * As SMS uses it, startShare comes before the platform opens, and shareFail comes where
     * nothing can take the share.
     */
    interface ShareListener {
        void startShare();

        void shareSuccess();

        void shareFail();
    }

    interface AuthListener {
        void onFail();

        void onComplete();

        void onCancel();
    }

    /** The platform's name, as the share chooser shows it. */
    String getName();

    void setShareListener(ShareListener listener);

    /** Closes the platform's own screen after a share, where it has one. */
    void finishActivity();

    /**
     * Where this is false, auth comes before send.
     */
    boolean isSessionValid();

    /** Whether the share goes straight to the platform's app, without the share edit screen. */
    boolean byThirdApp();

    /** Shares the bundle's title, content, content_url, pic_url and bitmap. */
    void send(Bundle bundle);

    /**
     * SMS and Email complete at once, whatever sso is.
     */
    void auth(AuthListener listener, boolean sso);
}
