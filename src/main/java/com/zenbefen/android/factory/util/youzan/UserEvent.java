/*
 * Handles an authentication callback from the Youzan SDK for a store page shown in a
 * BridgeWebView. call first copies the first cached YouZanBean row into this object and the global
 * Variable fields. Depending on the app user token and the SDK's login flag, it then either starts
 * the app's login or does nothing. A successful login leads to initToken, which pushes the cached
 * Youzan token into the web view, or shows a failure toast and steps back when any part is
 * missing. Variable.SETTING_USER_TOKEN is shared global state: call clears it, and a cancelled
 * login restores it.
 */
package com.zenbefen.android.factory.util.youzan;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.util.CustomToast;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class UserEvent extends AbsAuthEvent {

    private Context mContext;
    private BridgeWebView web_view;
    private DataRequestUtil mDataRequestUtil;

    /**
     * Filled from the cached row in call and sent as open_user_id by loginRequest; it stays empty
     * when the table has no rows.
     */
    private String youzan_open_user_id = "";
    /**
     * Holds the app user token that call clears, so that onLoginCancel can put it back.
     */
    private String access_token;
    private String sign;

    public UserEvent(String sign, Context context, BridgeWebView web_view) {
        this.sign = sign;
        mContext = context;
        this.web_view = web_view;
        mDataRequestUtil = DataRequestUtil.getInstance(context);
    }

    @Override
    public void call(View webView, boolean isUserLogin) {
        List<YouZanBean> list = Util.getFinalDb().findAll(YouZanBean.class);
        if (list != null && list.size() > 0) {
            YouZanBean bean = list.get(0);
            if (bean != null) {
                youzan_open_user_id = bean.getYouzan_open_user_id();
                Variable.YOUZAN_ACCESS_TOKEN = bean.getYouzan_access_token();
                Variable.YOUZAN_COOKIE_VALUE = bean.getYouzan_cookie_value();
                Variable.YOUZAN_COOKIE_KEY = bean.getYouzan_cookie_key();
            }
        }

        // With no app user token, login always starts; with a token and isUserLogin false, nothing
        // happens.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLogin();
        } else {
            if (isUserLogin) {
                access_token = Variable.SETTING_USER_TOKEN;
                Variable.SETTING_USER_TOKEN = "";
                goLogin();
            }
        }
    }

    /**
     * Posts the app credentials and the cached open user id to the Youzan SSO login endpoint. A
     * response without a data object leaves dataObj null, so the NullPointerException falls into
     * the catch and the app login starts, as it does on a request error.
     */
    private void loginRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("client_id", Variable.YOUZAN_APPID);
        map.put("client_secret", Variable.YOUZAN_APPSECRET);
        map.put("open_user_id", youzan_open_user_id);
        mDataRequestUtil.post("https://uic.youzan.com/sso/open/login", new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject dataObj = new JSONObject(response).optJSONObject("data");
                    Variable.YOUZAN_ACCESS_TOKEN = dataObj.optString("access_token");
                    Variable.YOUZAN_COOKIE_KEY = dataObj.optString("cookie_key");
                    Variable.YOUZAN_COOKIE_VALUE = dataObj.optString("cookie_value");
                    initToken();
                } catch (Exception e) {
                    goLogin();
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                goLogin();
            }
        }, map);
    }

    private void goLogin() {
        // An empty sign is replaced by the literal "sign" before it is handed to LoginUtil.
        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context mContext) {
                initToken();
            }

            @Override
            public void onLoginCancel(Context mContext) {
                super.onLoginCancel(mContext);
                // Puts back the token that call cleared, so the user stays logged in to the app
                // after cancelling.
                Variable.SETTING_USER_TOKEN = access_token;
            }
        });
    }

    private void initToken() {
        // The access token, cookie key and cookie value must all be non-empty; a single empty
        // value counts as failure.
        if (!Util.isEmpty(Variable.YOUZAN_ACCESS_TOKEN) && !Util.isEmpty(Variable.YOUZAN_COOKIE_KEY)
                && !Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE)) {
            YouzanToken youzanToken = new YouzanToken();
            youzanToken.setAccessToken(Variable.YOUZAN_ACCESS_TOKEN);
            youzanToken.setCookieKey(Variable.YOUZAN_COOKIE_KEY);
            youzanToken.setCookieValue(Variable.YOUZAN_COOKIE_VALUE);
            if (web_view != null) {
                web_view.sync(youzanToken);
            }
        } else {
            CustomToast.showToast(mContext, R.string.web_youzan_fail, 0, 101);
            // Goes back only when the web view has history, leaving the page that failed.
            if (web_view != null && web_view.canGoBack()) {
                web_view.goBack();
            }
        }
    }
}
