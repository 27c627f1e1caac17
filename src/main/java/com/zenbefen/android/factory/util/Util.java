package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens.
 */
public class Util {
    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance(), "app.db", false);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** A handler on the main thread. */
    public static Handler getHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Reports an ad's impression ("1") or click ("2") to the ad's tracker address, where it has one.
     */
    public static void customADStatistics(Context context, String type, String outlink, String adId,
                                          String adTitle, String trackerUrl) {
        if (!TextUtils.isEmpty(trackerUrl)) {
            DataRequestUtil.getInstance(context).request(trackerUrl, null, null);
        }
    }

    /** Whether the device has a network. */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The list cut into lists of the size (the last one shorter). */
    public static List<List> splitList(List list, int size) {
        List<List> result = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i += size) {
            result.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    public static int dip2px(float dip) {
        return (int) (dip * Variable.DESITY + 0.5f);
    }

    public static int toDip(float dip) {
        return dip2px(dip);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDebug() {
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /** The cached answer (a DBListBean or DBDetailBean) stored under the key, or null. */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String key) {
        List<T> list = fdb.findAllByWhere(clazz, "url=?", new String[]{key});
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Stores data under the key in a DBListBean or DBDetailBean, replacing what was there. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String key) {
        try {
            Object bean = clazz.newInstance();
            clazz.getMethod("setUrl", String.class).invoke(bean, key);
            clazz.getMethod("setData", String.class).invoke(bean, data);
            clazz.getMethod("setSave_time", String.class).invoke(bean, String.valueOf(System.currentTimeMillis()));
            fdb.deleteByWhere(clazz, "url=?", new String[]{key});
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " is no cache bean", e);
        }
    }

    /** Stores the member under the current token. */
    public static void saveUserInfo(UserBean bean) {
        if (bean == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        bean.setAccess_token(Variable.SETTING_USER_TOKEN);
        getFinalDb().deleteByWhere(UserBean.class, "access_token=?", new String[]{Variable.SETTING_USER_TOKEN});
        getFinalDb().save(bean);
    }

    /** Loads the signed-in member from the member request and stores it. */
    public static void getUserInfo(Context context, final LoadUserInfoListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        final Context appContext = context.getApplicationContext();
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<UserBean> list = ValidateHelper.isHogeValidData(appContext, response, false)
                        ? JsonUtil.getSettingList(response) : null;
                if (list == null || list.isEmpty()) {
                    listener.error();
                    return;
                }
                saveUserInfo(list.get(0));
                listener.success(list.get(0));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }
}
