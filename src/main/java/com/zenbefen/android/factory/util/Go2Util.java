package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * The router. A link is "sign#ClassName?key=value&...": a class name opens
 * com.zenbefen.android.factory.&lt;Name&gt;Activity, or &lt;Name&gt;Fragment in ModuleActivity; a bare sign
 * opens that module's home. What this app doesn't hold is answered with a toast.
 */
public class Go2Util {

    public static String join(String sign, String className, Map<String, String> args) {
        StringBuilder sb = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(className)) {
            sb.append('#').append(className);
        }
        if (args != null && !args.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> entry : args.entrySet()) {
                sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = '&';
            }
        }
        return sb.toString();
    }

    /** Opens the outlink, or the link where there is no outlink. */
    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        String target = TextUtils.isEmpty(outlink) ? link : outlink;
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        if (target == null || target.startsWith("http://") || target.startsWith("https://")) {
            notAvailable(context);
            return;
        }
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        int hash = target.indexOf('#');
        String sign = hash >= 0 ? target.substring(0, hash) : target;
        String className = hash >= 0 ? target.substring(hash + 1) : "";
        open(context, sign, className, extras);
    }

    public static void startDetailActivity(Context context, String sign, String className, Object ref, Bundle bundle) {
        open(context, sign, className, bundle == null ? new Bundle() : bundle);
    }

    /** Opens the user centre: the config's module whose style is a user centre. */
    public static void goUserCenterActivity(Context context, String sign) {
        for (String module : ConfigureUtils.getModuleSigns()) {
            if (ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(module), "style", "").startsWith("ModUserCenter")) {
                open(context, module, "", new Bundle());
                return;
            }
        }
        notAvailable(context);
    }

    public static void goLoginActivity(Context context, String sign) {
        startDetailActivity(context, sign, "RegisterForNew", null, null);
    }

    private static void open(Context context, String sign, String className, Bundle extras) {
        if (!TextUtils.isEmpty(sign)) {
            extras.putString("sign", sign);
        }
        Intent intent = null;
        if (TextUtils.isEmpty(className)) {
            if (ConfigureUtils.getModuleData(sign) != null) {
                intent = new Intent(context, ModuleActivity.class);
            }
        } else {
            Class<?> screen = find(className + "Activity", Activity.class);
            if (screen != null) {
                intent = new Intent(context, screen);
            } else if (find(className + "Fragment", Fragment.class) != null) {
                extras.putString("fragment", className);
                intent = new Intent(context, ModuleActivity.class);
            }
        }
        if (intent == null) {
            notAvailable(context);
            return;
        }
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<?> find(String name, Class<?> type) {
        try {
            Class<?> c = Class.forName(ConfigureUtils.FRAGMENT_PACKAGE + name);
            return type.isAssignableFrom(c) ? c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void notAvailable(Context context) {
        CustomToast.showToast(context, context.getString(R.string.go2_not_available));
    }
}
