/*
 * Shows a share's title, its editable text and its picture, then hands the edited share to the
 * chosen platform. onCreate reads the "extra" bundle and builds the text from
 * ShareUtils.getContent with the title, content and content_url. It takes the picture from a
 * Bitmap, from bytes or from pic_url, and hides the picture when there is none. The send menu
 * writes the edited text back into that same bundle before passing the bundle to the platform.
 */
package com.zenbefen.android.factory.utils.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.IShare;

/**
 * The share edit screen: shows the share's title, text (with its link) and picture, lets the text be
 * edited, and sends it through the chosen platform (ShareUtils.getIShare()).
 */
public class ShareEditActivity extends BaseSimpleActivity {
    /**
     * Menu id added in initActionBar and matched in onMenuClick.
     */
    private static final int MENU_SEND = 1;
    /**
     * The share's fields, read in onCreate and sent in onMenuClick with "content" overwritten by
     * the edited text.
     */
    private Bundle extra;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = bundle.getBundle("extra");
        // A missing "extra" becomes an empty bundle, so the getString calls below return null
        // instead of failing on a null bundle.
        if (extra == null) {
            extra = new Bundle();
        }
        setContentView(R.layout.share_edit_layout);
        ((TextView) findViewById(R.id.share_edit_title)).setText(extra.getString("title"));
        contentEdit = (EditText) findViewById(R.id.share_edit_content);
        contentEdit.setText(ShareUtils.getContent(this, extra.getString("title"), extra.getString("content"),
                extra.getString("content_url")));
        // Puts the cursor after the last character so typing continues the text.
        contentEdit.setSelection(contentEdit.getText().length());
        ImageView pic = (ImageView) findViewById(R.id.share_edit_pic);
        // the picture: a loaded pic_url's bytes (ShareUtils), or a Bitmap (the weather's screenshot)
        Bitmap bitmap = extra.get("bitmap") instanceof Bitmap ? (Bitmap) extra.getParcelable("bitmap")
                : ShareUtils.getBitmapByByte(extra.getByteArray("bitmap"));
        // Order of choice: a decoded bitmap first, then loading pic_url, and with neither the
        // picture view is removed from the layout.
        if (bitmap != null) {
            pic.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(extra.getString("pic_url"))) {
            ImageLoaderUtil.loadingImgWithOutAnim(this, extra.getString("pic_url"), pic, 0, 0, 0);
        } else {
            pic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(getString(R.string.share_edit_title));
        TextView send = new TextView(this);
        send.setText(R.string.share_send);
        send.setTextColor(Color.BLACK);
        send.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        send.setGravity(android.view.Gravity.CENTER);
        actionBar.addMenu(MENU_SEND, send);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == MENU_SEND) {
            IShare iShare = ShareUtils.getIShare();
            // Written before send, so the platform gets the user's edited text while the other
            // keys keep the values given to the screen.
            extra.putString("content", contentEdit.getText().toString());
            if (iShare != null) {
                iShare.send(extra);
            }
            // Runs even when no platform is set, so the screen then closes without sending.
            finish();
        }
    }
}
