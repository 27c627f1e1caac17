package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.R;

/**
 * Shares by mail: hands the title and the text, with its link, to the system's mail app.
 */
public class Email extends SMS {

    public Email(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_plat_email);
    }

    @Override
    public void send(Bundle bundle) {
        // A mailto: URI with no address lets only mail apps answer ACTION_SENDTO; the user picks
        // the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text(bundle));
        // Where no mail app is installed, the listener hears shareFail, through start.
        start(intent);
    }
}
