package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.VodBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app config (assets/app_config.json): the global maps and each module's data by its sign.
 * A module's data holds its top-level keys (name, style, attrs, api ...), nested objects as JSON
 * text; values are read by paths such as "attrs/show_collect".
 */
public class ConfigureUtils {
    public static final String CONFIG_FILE = "app_config.json";
    public static final String FRAGMENT_PACKAGE = "com.zenbefen.android.factory.";

    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> template_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, String> list_style_map = new HashMap<>();
    /**
     * LinkedHashMap keeps the config's module order for getModuleSigns. A later module with the
     * same sign replaces the earlier data but keeps its place.
     */
    private static final Map<String, Map<String, String>> modules = new LinkedHashMap<>();

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            // A missing section becomes an empty map, since optString gives "" and toMap returns
            // an empty map for it.
            config_map = toMap(config.optString("config_map"));
            template_map = toMap(config.optString("template_map"));
            api_map = toMap(config.optString("api_map"));
            baseset_map = toMap(config.optString("baseset_map"));
            list_style_map = toMap(config.optString("list_style_map"));
            // Cleared so that a second init keeps no modules from before.
            modules.clear();
            JSONArray array = config.optJSONArray("modules");
            for (int i = 0; array != null && i < array.length(); i++) {
                Map<String, String> module = toMap(array.getJSONObject(i).toString());
                // A module with no "sign" goes under the null key, which getModuleData never looks
                // up.
                modules.put(module.get("sign"), module);
            }
        } catch (Exception e) {
            // Any read or parse failure becomes an unchecked exception for the caller. Maps
            // assigned before the failure keep their new values.
            throw new IllegalStateException("Can't read " + CONFIG_FILE, e);
        }
    }

    /** The signs of the config's modules, in the config's order. */
    public static List<String> getModuleSigns() {
        // Returns a copy, so callers can't change the module list.
        return new ArrayList<>(modules.keySet());
    }

    public static Map<String, String> getModuleData(String sign) {
        return sign == null ? null : modules.get(sign);
    }

    /** A JSON object's keys and values; nested objects and arrays stay JSON text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null becomes "", which getMultiValue treats as missing. Numbers and
                // booleans become their text, so true becomes "true".
                map.put(key, object.isNull(key) ? "" : object.get(key).toString());
            }
        } catch (Exception e) {
            // not an object: no values
        }
        return map;
    }

    /** The value at a path of keys separated by "/", or def where it is missing or empty. */
    public static String getMultiValue(Map<String, String> map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        // A flat key holding the whole path, such as "attrs/show_collect", wins over walking the
        // path.
        String value = map.get(path);
        if (value == null) {
            // For "attrs/show_collect", the JSON text of attrs is parsed and show_collect is read
            // from it. A missing step ends as null, which gives def.
            String[] keys = path.split("/");
            value = map.get(keys[0]);
            for (int i = 1; i < keys.length && value != null; i++) {
                value = toMap(value).get(keys[i]);
            }
        }
        // An empty value counts as missing.
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** The value at path1 in map1, else at path2 in map2, else def. */
    public static String getMultiValue(Map<String, String> map1, Map<String, String> map2, String path1,
                                       String path2, String def) {
        // A null default lets a missing or empty first value fall through to the second map.
        String value = getMultiValue(map1, path1, null);
        return value != null ? value : getMultiValue(map2, path2, def);
    }

    /** The colour ("#rrggbb" or "#aarrggbb") at the path, else the default colour; none where neither is one. */
    public static int getMultiColor(Map<String, String> map, String path, String def) {
        // Tries the path's value first, then def itself. With a null def both tries throw, and the
        // result is transparent.
        for (String value : new String[]{getMultiValue(map, path, def), def}) {
            try {
                return Color.parseColor(value.trim());
            } catch (RuntimeException e) {
                // not a colour: the next one
            }
        }
        return Color.TRANSPARENT;
    }


    /** Whether the module is shown as a page of the "more" module rather than in the main menu. */
    public static boolean isMoreModule(String sign) {
        return false;
    }

    /** Whether this app holds several apps (a shell of apps); this one is a single app. */
    public static boolean isMultiAppModle() {
        return false;
    }

    /** The daily check-in of the member: opens the check-in screen of the module. */
    public static void checkInBase(Context context, String sign) {
        Go2Util.goTo(context, Go2Util.join(sign, "CheckIn", null), "", "", null);
    }

    /** Views that the swipe-back gesture leaves alone; this app has no swipe-back. */
    public static void removeIngoreView(View view) {
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        try {
            // Spaces are trimmed. A value that isn't an int, such as "1.5", gives def.
            return Integer.parseInt(getMultiValue(map, path, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value under the key itself (no path), or def. */
    public static String getSingleValue(Map<String, String> map, String key, String def) {
        // Unlike getMultiValue, a "/" in the key is not followed into nested objects.
        String value = map == null ? null : map.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** The request URL of a path read from the api data. */
    public static float getMultiFloatNum(Map<String, String> map, String path, float def) {
        try {
            // The float at the path, so "0.5" gives 0.5f. A missing value or one that isn't a
            // number gives def.
            return Float.parseFloat(getMultiValue(map, path, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The number at key1 in the first map, else at key2 in the second, else def. */
    public static int getMultiNumByMain(Map<String, String> map, Map<String, String> main, String key1, String key2, int def) {
        // The main map's number is only the fallback: a number at key1 in map always wins.
        return getMultiNum(map, key1, getMultiNum(main, key2, def));
    }

    /** A request URL given as a path; the request helper puts the server's address before it. */
    public static String getUrl(String url) {
        return url;
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(map, key, null);
    }

    /** The request URL of the key, with the given parameters. */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        String url = map == null ? null : map.get(key);
        if (TextUtils.isEmpty(url)) {
            // A missing or empty key gives "" rather than null.
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (params == null) {
            return sb.toString();
        }
        // A URL that already has a query is continued with '&', so "a?x=1" with p=2 gives
        // "a?x=1&p=2". Only values are encoded, keys go in as they are, and a null value becomes
        // an empty one.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(separator).append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
                separator = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The settings rows that the app offers, as config_map "setting" switches them on. */
    private static boolean isSetting(String name) {
        // Read from the nested "setting" object, e.g. "setting/push". Only exactly "1" after
        // trimming turns a row on; a missing setting is off.
        return "1".equals(getMultiValue(config_map, "setting/" + name, "0").trim());
    }

    public static boolean isNewsFont() {
        return isSetting("newsFont");
    }

    public static boolean isNeightStyle() {
        return isSetting("neightStyle");
    }

    public static boolean isHasPush() {
        return isSetting("push");
    }

    public static boolean isHasAboutUs() {
        return isSetting("aboutUs");
    }

    public static boolean isHasGuide() {
        return isSetting("guide");
    }

    public static boolean isHasFeedback() {
        return isSetting("feedback");
    }

    public static boolean isHasScore() {
        return isSetting("score");
    }

    public static boolean isLoadImg() {
        return isSetting("loadImg");
    }

    public static boolean isHasRecommend() {
        return isSetting("recommend");
    }

    public static boolean isHasClearCache() {
        return isSetting("clearCache");
    }

    public static boolean isHasUserCenter() {
        return isSetting("userCenter");
    }

    /** The client's name as shares end with it: "来自" and the app's name. */
    public static String getShareClientName() {
        Context context = BaseApplication.getInstance();
        return context.getString(R.string.share_frome) + context.getString(R.string.app_name);
    }

    /**
     * The fragment of the bundle's module: its "fragment" class name where the router gives one,
     * else the module's style, as com.zenbefen.android.factory.&lt;Name&gt;Fragment.
     */
    public static Fragment getFragment(Bundle bundle) {
        String name = bundle.getString("fragment");
        // An explicit "fragment" in the bundle wins over the module's style.
        if (TextUtils.isEmpty(name)) {
            name = getMultiValue(getModuleData(bundle.getString("sign")), "style", "");
        }
        try {
            Fragment fragment = newFragment(Class.forName(FRAGMENT_PACKAGE + name + "Fragment"), bundle);
            // Arguments are set after construction, so the bundle reaches every fragment,
            // including those built with constructor arguments.
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            // An unknown class, a missing constructor or a constructor that throws all give null,
            // so callers must check for it.
            return null;
        }
    }

    /**
     * A screen that shows one record takes it in its constructor, (sign, id, column bean) or (id),
     * from the bundle's "sign", "id" and "vod_bean" (else the bundle's id, name, brief, indexpic);
     * the others are made without.
     */
    private static Fragment newFragment(Class<?> c, Bundle bundle) throws Exception {
        String id = bundle.getString("id");
        // Only public constructors are seen, and the three-argument form is looked for first.
        for (Constructor<?> constructor : c.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 3 && types[2] == VodBean.class) {
                Serializable bean = bundle.getSerializable("vod_bean");
                // A missing vod_bean, or one of another type, is built from the bundle's own
                // fields.
                if (!(bean instanceof VodBean)) {
                    VodBean column = new VodBean();
                    column.setId(id);
                    column.setName(bundle.getString("name"));
                    column.setBrief(bundle.getString("brief"));
                    column.setIndexpic(bundle.getString("indexpic"));
                    bean = column;
                }
                return (Fragment) constructor.newInstance(bundle.getString("sign"), id, bean);
            }
        }
        for (Constructor<?> constructor : c.getConstructors()) {
            if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0] == String.class) {
                return (Fragment) constructor.newInstance(id);
            }
        }
        // Needs a public no-argument constructor; otherwise this throws and getFragment gives
        // null.
        return (Fragment) c.newInstance();
    }

    /** How the app puts its modules together: config_map "mainUI" ("tabbed"), else one at a time. */
    public static com.zenbefen.android.factory.constants.MainUI getMainUI() {
        // Anything other than exactly "tabbed", including a missing value, gives single.
        return "tabbed".equals(getMultiValue(config_map, "mainUI", ""))
                ? com.zenbefen.android.factory.constants.MainUI.tabbed
                : com.zenbefen.android.factory.constants.MainUI.single;
    }
    public static Map<String, String> baseset_map = new HashMap<>();

    /** The colour at path1 in map1, else at path2 in map2, else the default colour. */
    public static int getMultiColor(Map<String, String> map1, Map<String, String> map2, String path1, String path2, String defColor) {
        // Unlike the one-map getMultiColor, an invalid colour here gives black rather than
        // transparent, and the default is not tried a second time.
        return ColorUtil.getColor(getMultiValue(map1, map2, path1, path2, defColor));
    }
}
