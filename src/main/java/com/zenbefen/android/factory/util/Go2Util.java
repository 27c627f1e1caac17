package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * The router. A link is "sign#ClassName?key=value&...": a class name opens
 * com.zenbefen.android.factory.&lt;Name&gt;Activity, or &lt;Name&gt;Fragment in ModuleActivity; a bare sign
 * opens that module's home. What this app doesn't hold is answered with a toast.
 */
public class Go2Util {

    /**
     * Builds a link that goTo reads back. For example, ("news", "Detail", {id=5}) gives
     * "news#Detail?id=5". Values go in as they are, and pairs follow the map's order.
     */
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
        // Copies the bundle, so the caller's own bundle gets no title and no query values.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        if (!TextUtils.isEmpty(title)) {
            extras.putString("title", title);
        }
        // Web links and a missing target are not opened inside the app; they get the toast.
        if (target == null || target.startsWith("http://") || target.startsWith("https://")) {
            notAvailable(context);
            return;
        }
        String query = "";
        // The query is cut off before the '#' split, so it must come after the class name.
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no key or no '=' are dropped, and "a=b=c" gives a the value "b=c". A
            // query "title" overwrites the title put above.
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
        // The bundle itself, not a copy, receives the sign and fragment extras.
        open(context, sign, className, bundle == null ? new Bundle() : bundle);
    }

    /** Opens the screen for a result that the calling activity receives with the request code. */
    public static void startDetailActivityForResult(Context context, String sign, String className, Object ref,
                                                    Bundle bundle, int requestCode) {
        // A negative request code, or a context that is not an activity, starts the screen without
        // a result.
        open(context, sign, className, bundle == null ? new Bundle() : bundle, requestCode);
    }

    /**
     * Opens an interactive TV or radio channel (args id and isAudio): its outlink where it has one,
     * else the radio screen for an audio channel and the TV screen (the module's
     * attrs/liveInteractiveStyle "2": the second style) otherwise, in ModuleActivity.
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> args, Object ref,
                                         String outlink) {
        String name = "fragment.LiveInteractiveVideo";
        // An audio channel takes the radio screen whatever the TV style.
        if (ConvertUtils.toBoolean(args.get("isAudio"))) {
            name = "fragment.LiveInteractiveAudio";
        } else if ("2".equals(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/liveInteractiveStyle", ""))) {
            name = "fragment.LiveInteractiveVideoTypeTwo";
        }
        // This goes through goTo, so the outlink, when set, wins over the built link.
        goTo(context, join(sign, name, args), outlink, "", null);
    }

    /** Opens the user centre: the config's module whose style is a user centre. */
    public static void goUserCenterActivity(Context context, String sign) {
        // The first module in the config's order whose style starts with "ModUserCenter" is
        // opened; if there is none, the toast shows.
        for (String module : ConfigureUtils.getModuleSigns()) {
            if (ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(module), "style", "").startsWith("ModUserCenter")) {
                open(context, module, "", new Bundle());
                return;
            }
        }
        notAvailable(context);
    }

    /** The sign-in screen: RegisterForNew's SMS login (operation type 3). */
    public static void goLoginActivity(Context context, String sign) {
        Bundle bundle = new Bundle();
        bundle.putInt("opration_type", 3);
        startDetailActivity(context, sign, "RegisterForNew", null, bundle);
    }

    /**
     * Offers the share platforms of the template's "share_plant" for the bundle (title, content,
     * content_url, pic_url ...), once its picture has loaded, and shares through the chosen one.
     */
    public static void goShareActivity(Context context, final String sign, Bundle bundle, final Map<String, String> params) {
        // The context must be an Activity, or the cast fails.
        final Activity activity = (Activity) context;
        final Bundle share = bundle == null ? new Bundle() : bundle;
        String pic = share.getString("pic_url");
        // also forgets the last share's picture
        ShareUtils.displayImg(activity, pic, new ShareUtils.IDisplayImgListener() {
            @Override
            public void displayListener(Bitmap bitmap) {
                showSharePlats(activity, sign, share, params);
            }
        });
        // A bundle with no picture, or with "hoge", does not wait for a load and shows the
        // platforms at once.
        if (TextUtils.isEmpty(pic) || TextUtils.equals(pic, "hoge")) {
            showSharePlats(activity, sign, share, params);
        }
    }

    private static void showSharePlats(final Activity activity, final String sign, final Bundle bundle,
                                       final Map<String, String> params) {
        final ArrayList<IShare> plats = ShareUtils.getSharePlats(activity);
        // Without platforms nothing is shown, not even a toast.
        if (plats == null || plats.isEmpty()) {
            return;
        }
        String[] names = new String[plats.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = plats.get(i).getName();
        }
        new AlertDialog.Builder(activity).setTitle(R.string.share_to)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes names, and names was built in the same order as plats.
                        ShareUtils.startShare(activity, sign, plats.get(which), bundle, params);
                    }
                }).show();
    }

    private static void open(Context context, String sign, String className, Bundle extras) {
        open(context, sign, className, extras, -1);
    }

    private static void open(Context context, String sign, String className, Bundle extras, int requestCode) {
        // An empty sign leaves any "sign" already in the bundle as it is.
        if (!TextUtils.isEmpty(sign)) {
            extras.putString("sign", sign);
        }
        Intent intent = null;
        if (TextUtils.isEmpty(className)) {
            // A bare sign opens only a module the config knows.
            if (ConfigureUtils.getModuleData(sign) != null) {
                intent = new Intent(context, ModuleActivity.class);
            }
        } else if ("LiveInteractive".equals(className)) {
            // the radio channel screen's own link, which AudioService keeps as its outLink
            extras.putString("fragment", "fragment.LiveInteractiveAudio");
            intent = new Intent(context, ModuleActivity.class);
        } else {
            // An activity of the name wins over a fragment of the same name. Both are looked up
            // under ConfigureUtils.FRAGMENT_PACKAGE.
            Class<?> screen = find(className + "Activity", Activity.class);
            if (screen != null) {
                intent = new Intent(context, screen);
            } else if (find(className + "Fragment", Fragment.class) != null) {
                // The fragment extra holds the name without the "Fragment" suffix.
                extras.putString("fragment", className);
                intent = new Intent(context, ModuleActivity.class);
            }
        }
        if (intent == null) {
            notAvailable(context);
            return;
        }
        intent.putExtras(extras);
        // Screens read their extras from the intent or from its "extra" bundle.
        intent.putExtra("extra", new Bundle(extras));
        // Only an activity can receive a result; any other context falls through to a plain start.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<?> find(String name, Class<?> type) {
        try {
            Class<?> c = Class.forName(ConfigureUtils.FRAGMENT_PACKAGE + name);
            // A class of that name that is not of the wanted type counts as missing.
            return type.isAssignableFrom(c) ? c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void notAvailable(Context context) {
        CustomToast.showToast(context, context.getString(R.string.go2_not_available));
    }
}
