/*
 * Stand-in for DingTalk's share SDK (not served by any registry): only the members this app calls.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /** Reads the request or response that DingTalk put in the intent and hands it to the handler. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
