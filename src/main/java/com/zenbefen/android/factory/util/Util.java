/*
 * Static helpers the screens share. They cover logging gated by the debug flag, connectivity
 * checks, view and text helpers, pixel sizes, package version lookups, and a cache over the app's
 * FinalDb where a row is found or replaced by its url column. getUserInfo fetches the member,
 * validates the answer, stores the first member under the current token through saveUserInfo, then
 * tells the listener. Many helpers read process-wide values from Variable, such as the debug flag,
 * the screen density and width, and the member token, so those must be set before the helpers run.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Small helpers shared by the screens.
 */
public class Util {
    /**
     * Opens "app.db" through FinalDb on the application context; the false turns its debug logging
     * off.
     */
    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance(), "app.db", false);
    }

    public static void log(String msg) {
        log("app", msg);
    }

    /**
     * Logs only while the debug flag is on; String.valueOf logs a null message as "null".
     */
    public static void log(String tag, String msg) {
        if (Variable.IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /** Lets the screen's content show under a see-through status bar, as the screens that fill it do. */
    public static void enabledSystemBarTintManager(Object tintManager, Activity activity, View layout, boolean enabled) {
        // A false flag or a null activity leaves the window as it is.
        if (enabled && activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Also counts the text "null" in any case as empty, so "NULL" gives true.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    /** Whether the device has a connection. */
    public static boolean isConnected() {
        // Uses the application context; no manager or no active network gives false.
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A handler on the main thread. */
    public static Handler getHandler(Context context) {
        // Each call makes a new Handler bound to the main looper, whatever thread calls it.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Reports an ad's impression ("1") or click ("2") to the ad's tracker address, where it has one.
     */
    public static void customADStatistics(Context context, String type, String outlink, String adId,
                                          String adTitle, String trackerUrl) {
        // Sends a plain request to the tracker address with no listeners; nothing is sent when the
        // address is empty.
        if (!TextUtils.isEmpty(trackerUrl)) {
            DataRequestUtil.getInstance(context).request(trackerUrl, null, null);
        }
    }

    /**
     * Form encoding, where a space becomes "+": "a b" gives "a+b".
     */
    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The list cut into lists of the size (the last one shorter). */
    public static List<List> splitList(List list, int size) {
        // Each part is a copy, so it doesn't share the source list, and a null list gives an empty
        // result; 5 items by 2 give parts of 2, 2 and 1. The size must be above 0.
        List<List> result = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i += size) {
            result.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    public static int dip2px(float dip) {
        // Adds 0.5 before truncating to round to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5. Variable.DESITY must be set first.
        return (int) (dip * Variable.DESITY + 0.5f);
    }

    /**
     * Gives pixels, exactly as dip2px does.
     */
    public static int toDip(float dip) {
        return dip2px(dip);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // Empty, null or "null" text clears the view.
            view.setText(isEmpty(text) ? "" : text);
        }
    }

    /** The picture's URL asking the server for the given size. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return "";
        }
        // Adds the size to the query: "a.jpg" with 100 and 50 gives "a.jpg?width=100&height=50";
        // an empty URL gives "".
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    /** Sizes the text view's drawable at the position (0 left, 1 top, 2 right, 3 bottom). */
    public static void setCompoundDrawables(TextView view, int width, int height, int position) {
        // The array runs left, top, right, bottom; a position outside 0–3 throws, and a missing
        // drawable is left alone. Setting all four back applies the new bounds.
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables[position] != null) {
            drawables[position].setBounds(0, 0, width, height);
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package; any failure gives null, which the callers turn into 0 or
     * "".
     */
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
        // Matches on the url column; when there are duplicates, the first row the query returns is
        // used.
        if (fdb == null) {
            return null;
        }
        List<T> list = fdb.findAllByWhere(clazz, "url=?", new String[]{key});
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Stores data under the key in a DBListBean or DBDetailBean, replacing what was there. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String key) {
        // Uses reflection: the class needs a public no-argument constructor plus setUrl, setData
        // and setSave_time taking a String, or an IllegalArgumentException is thrown.
        if (fdb == null) {
            return;
        }
        try {
            Object bean = clazz.newInstance();
            clazz.getMethod("setUrl", String.class).invoke(bean, key);
            clazz.getMethod("setData", String.class).invoke(bean, data);
            clazz.getMethod("setSave_time", String.class).invoke(bean, String.valueOf(System.currentTimeMillis()));
            // Old rows under the key are deleted before the save, so a key keeps one row; the save
            // time is the current milliseconds as text.
            fdb.deleteByWhere(clazz, "url=?", new String[]{key});
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " is no cache bean", e);
        }
    }

    /** Stores the member under the current token. */
    public static void saveUserInfo(UserBean bean) {
        // Nothing is stored without a token, since the row is keyed on it.
        if (bean == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        bean.setAccess_token(Variable.SETTING_USER_TOKEN);
        // Replaces any earlier row of the same token.
        getFinalDb().deleteByWhere(UserBean.class, "access_token=?", new String[]{Variable.SETTING_USER_TOKEN});
        getFinalDb().save(bean);
    }

    /** Loads the signed-in member from the member request and stores it. */
    public static void getUserInfo(Context context, final LoadUserInfoListener listener) {
        // The validator in the callback gets the application context, with its toasts off.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        final Context appContext = context.getApplicationContext();
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer or an empty list ends in error(); only the first member is
                // stored and passed on.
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

    /** A time in ms as mm:ss, or h:mm:ss from an hour on. */
    public static String generateTime(long time) {
        // Integer division drops the milliseconds: 3725000 gives "1:02:05" and 65000 gives
        // "01:05".
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** The folder (ending in "/") where screen shots of the players go. */
    public static String getScreenShotPath() {
        // Creates the folder if it is missing, and the trailing "/" lets callers append a file
        // name.
        java.io.File dir = new java.io.File(BaseApplication.getInstance().getExternalFilesDir(null), "screenshot");
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /** Whether a service of this class runs in the app. */
    public static boolean isServiceRunning(String className) {
        // Compares the full class name with each running service the system reports.
        android.app.ActivityManager manager = (android.app.ActivityManager) BaseApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only for a connected Wi-Fi network; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void startAnimation(View view, android.view.animation.Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /** The MD5 of the text in hex, as the names of cached files. */
    public static String md5(String text) {
        try {
            // Each byte becomes two lowercase hex digits, 32 characters in all; a negative byte
            // prints its low 8 bits, so -1 gives "ff".
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A size given for a 320-wide screen, on this screen. */
    public static int parseSize320(int size) {
        // Scales from a 320-wide design by multiplying first, so 10 on a 720-wide screen gives
        // 7200 / 320 = 22.5, cut to 22.
        return size * Variable.WIDTH / 320;
    }

    /** Whether the text is a whole number. */
    public static boolean isNumeric(String text) {
        // Accepts an optional minus and digits only: "-12" passes, while "+12", "1.5" and "" fail;
        // nothing checks that the number fits an int.
        return text != null && text.matches("-?\\d+");
    }
}
