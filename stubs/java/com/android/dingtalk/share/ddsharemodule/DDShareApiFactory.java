/*
 * Stand-in for DingTalk's share SDK (not served by any registry): only the members this app calls.
 * DingTalk returns to the app with its response in the intent's extras "_dd_resp_errcode" and
 * "_dd_resp_errstr"; handleIntent hands it to the app's handler.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {
    public static final String EXTRA_ERR_CODE = "_dd_resp_errcode";
    public static final String EXTRA_ERR_STR = "_dd_resp_errstr";

    /**
     * Ignores appId and checkSignature, which the real SDK uses to check DingTalk.
     */
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.mErrStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
