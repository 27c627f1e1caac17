/*
 * Static helpers for the harvest map's network calls. getMapProvince can first deliver a cached
 * province list stored in the local database under the URL as key, then always requests the URL,
 * reports the parsed result and caches non-empty lists under the same key. doSubscribeAction and
 * doRemoveSubscribeAction send the user through login when no token is set, then signal
 * startSubscribe and POST operation sub or unsub to the URL. They end in success or error on the
 * listener. Every listener argument may be null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestMapBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ModHarvestMapApiUtil {

    /**
     * With isNeedLocal, a cache hit calls onLocalResp before the request is sent, so one call can
     * produce onLocalResp and then onNetResp; a miss gives no local callback.
     */
    public static void getMapProvince(final Context context, boolean isNeedLocal, final String url, final MapProvinceListener mapProvinceListener) {
        if (isNeedLocal) {//本地缓存优先
            DBListBean detailBean = (DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, url);
            if (detailBean != null) {
                ArrayList<ModHarvestMapBean> items = JsonUtil.getJsonList(detailBean.getData(), ModHarvestMapBean.class);
                if (mapProvinceListener != null) {
                    mapProvinceListener.onLocalResp(items);
                }
            }
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // An empty validated result or the literal "failure" is reported as
                // onNetResp(null), not onNetError, so callers must handle a null list.
                String data = ModHarvestJsonUtil.isValidateData(context, response);
                if (TextUtils.isEmpty(data) || "failure".equals(data)) {
                    if (mapProvinceListener != null) {
                        mapProvinceListener.onNetResp(null);
                    }
                    return;
                }
                ArrayList<ModHarvestMapBean> items = JsonUtil.getJsonList(data, ModHarvestMapBean.class);
                // Only non-empty lists overwrite the cache, so an empty answer leaves the previous
                // copy for the next local read.
                if (items != null && items.size() > 0) {
                    Util.save(Util.getFinalDb(), DBListBean.class, JSON.toJSONString(items), url);
                }
                if (mapProvinceListener != null) {
                    mapProvinceListener.onNetResp(items);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            // Transport failure: the error text goes straight to onNetError and the cache is
            // neither read nor written.
            @Override
            public void errorResponse(String error) {
                if (mapProvinceListener != null) {
                    mapProvinceListener.onNetError(error);
                }
            }

        });
    }

    /**
     * 网络请求回调接口
     */
    public interface MapProvinceListener {
        /**
         * Called only on a cache hit, with the list parsed from the stored JSON.
         */
        void onLocalResp(ArrayList<ModHarvestMapBean> items);

        /**
         * Receives null for an empty or "failure" response, otherwise the parsed list, which may
         * be empty.
         */
        void onNetResp(ArrayList<ModHarvestMapBean> items);

        void onNetError(String msg);
    }




	/* Subscribe Action*/

    public static void doSubscribeAction(final Context mContext, final String url, final MapSubscribeListener listener) {
        // An empty token defers the request to the login callback; if login never succeeds,
        // nothing is sent and the listener hears nothing.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {

                @Override
                public void onLoginSuccess(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe();
                    }
                    setSubscribe(mContext, url, listener);
                }
            });
            return;
        }

        if (listener != null) {
            listener.startSubscribe();
        }
        setSubscribe(mContext, url, listener);
    }

    /**
     * Mirrors doSubscribeAction, including the startSubscribe callback before the unsub request.
     */
    public static void doRemoveSubscribeAction(final Context mContext, final String url, final MapSubscribeListener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("harvest", new ILoginListener() {

                @Override
                public void onLoginSuccess(Context mContext) {
                    if (listener != null) {
                        listener.startSubscribe();
                    }
                    setRemoveSubscribe(mContext, url, listener);
                }
            });
            return;
        }

        if (listener != null) {
            listener.startSubscribe();
        }
        setRemoveSubscribe(mContext, url, listener);
    }

    /**
     * 关注回调接口
     */
    public interface MapSubscribeListener {
        void success();

        void error();

        void startSubscribe();
    }


    /**
     * 订阅
     */
    private static void setSubscribe(final Context mContext, final String url, final MapSubscribeListener listener) {
        // The body carries only operation=sub; the target is given by url.
        HashMap<String, Object> map = new HashMap<>();
        map.put("operation", "sub");
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                String data = ModHarvestJsonUtil.isValidateData(mContext, response);
                // Only a literal "failure" counts as an error; any other validated result, even an
                // empty one, is reported as success.
                if ("failure".equals(data)) {
                    if (null != listener) {
                        listener.error();
                    }
                    return;
                }
                if (null != listener) {
                    listener.success();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (null != listener) {
                    listener.error();
                }
                // Besides notifying the listener, a toast tells the user whether the device is
                // offline or the server could not be reached.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, map);
    }

    /**
     * 取消订阅
     */
    private static void setRemoveSubscribe(final Context mContext, final String url, final MapSubscribeListener listener) {
        // Same handling as setSubscribe, with operation=unsub.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String data = ModHarvestJsonUtil.isValidateData(mContext, response);
                if ("failure".equals(data)) {
                    if (null != listener) {
                        listener.error();
                    }
                    return;
                }
                if (null != listener) {
                    listener.success();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (null != listener) {
                    listener.error();
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, map);
    }


}
