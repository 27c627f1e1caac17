/*
 * Handles the result of a DingTalk share and reports it back to the app. onCreate builds the share
 * API from the configured app id and passes the launching intent to it, with this activity as the
 * event handler. The SDK then calls onResp, which posts a success event when the share worked,
 * shows a toast for the outcome and finishes the activity.
 */
package com.almebex.lycheeclient.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.almebex.lycheeclient.R;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    private IDDShareApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String OPEN_APP_ID = Variable.DINGTALK_APP_ID;
            api = DDShareApiFactory.createDDShareApi(this, OPEN_APP_ID, false);
            // If creating the API or handling the intent throws, the exception is only printed and
            // onCreate returns normally, so finish is reached only through onResp.
            api.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error code other than -2 (cancel) or 0 (success) falls through the switch and keeps
        // the share_error message.
        int ret = R.string.share_error;
        switch (baseResp.mErrCode) {
            case -2:
                ret = R.string.share_cancle;
                break;
            case 0:
                //通知分享成功
                EventBean eventBean = new EventBean("dingtalk", "dingtalk_share_action", baseResp.mErrCode);
                // Only code 0 posts an EventBean tagged "dingtalk"/"dingtalk_share_action" that
                // carries the code, so EventUtil subscribers learn the share succeeded.
                EventUtil.getInstance().post(eventBean);
                ret = R.string.share_success;
                break;
        }

        if (ret != 0) {
            CustomToast.showToast(this, ret, Toast.LENGTH_SHORT);
        }
        // Finishing after every response, whatever its code, closes this activity once the result
        // is handled.
        finish();
    }
}
