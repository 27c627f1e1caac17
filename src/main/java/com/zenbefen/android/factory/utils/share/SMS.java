/*
 * Builds the share text from the bundle's title, content and content_url through
 * ShareUtils.getContent and sends it in an ACTION_SENDTO intent with an smsto: URI. start tells
 * the listener that the share began and reports a failure when no app takes the intent. Email
 * reuses text and start with a mailto: intent.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.utils.IShare;

/**
 * Shares by text message: hands the text, with its link, to the system's SMS app.
 */
public class SMS implements IShare {
    protected final Activity mActivity;
    protected ShareListener listener;

    public SMS(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_plat_message);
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
        // No login is involved, so the session always counts as valid.
        return true;
    }

    @Override
    public boolean byThirdApp() {
        return true;
    }

    @Override
    public void send(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text(bundle));
        start(intent);
    }

    protected String text(Bundle bundle) {
        return ShareUtils.getContent(mActivity, bundle.getString("title"), bundle.getString("content"),
                bundle.getString("content_url"));
    }

    protected void start(Intent intent) {
        if (listener != null) {
            listener.startShare();
        }
        // startActivity throws ActivityNotFoundException when no app handles the intent; that
        // becomes shareFail instead of a crash.
        try {
            mActivity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            if (listener != null) {
                listener.shareFail();
            }
        }
    }

    @Override
    public void auth(AuthListener listener, boolean sso) {
        // Completes at once, because sending needs no authorisation.
        listener.onComplete();
    }
}
