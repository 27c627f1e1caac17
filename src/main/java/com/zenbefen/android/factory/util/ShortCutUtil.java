package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.library.CoreImageLoaderUtil;

/**
 * Launcher shortcuts that open a screen directly.
 */
public class ShortCutUtil {

    public interface IShortCutListener {
        /** Loads what the app loads at its start, for a screen opened before the app was. */
        void initConfigureDate();
    }

    /** A screen opened from its shortcut while the app config is not loaded yet loads it first. */
    public static void shortCutBeforeCreate(String id, IShortCutListener listener) {
        // Only a screen opened with an id, while the config map is still empty, triggers the load.
        if (!TextUtils.isEmpty(id) && ConfigureUtils.config_map.isEmpty()) {
            listener.initConfigureDate();
        }
    }

    /** Asks the launcher to pin a shortcut that starts the intent, with the picture as its icon. */
    public static void createShortCut(final Context context, final Intent intent, final String name, String iconUrl) {
        // With no icon url, the default avatar is used and nothing is loaded.
        if (TextUtils.isEmpty(iconUrl)) {
            pin(context, intent, name, IconCompat.createWithResource(context, R.drawable.harvest_style3_default_avatar));
            return;
        }
        CoreImageLoaderUtil.loadingImg(context, iconUrl, new CoreImageLoaderUtil.LoadingImageListener() {
            @Override
            public void onLoadFailed() {
                // A failed load still pins the shortcut, with the default avatar.
                pin(context, intent, name, IconCompat.createWithResource(context, R.drawable.harvest_style3_default_avatar));
            }

            @Override
            public <T> void onResourceReady(T model) {
                pin(context, intent, name, IconCompat.createWithBitmap((Bitmap) model));
            }
        }, 0, 0);
    }

    private static void pin(Context context, Intent intent, String name, IconCompat icon) {
        // The intent must name a component. The id joins the class name and the "id" extra: class
        // "a.B" with id "7" gives "a.B#7", and a missing extra gives "a.B#null". The same screen
        // and id always give the same shortcut id.
        String id = intent.getComponent().getClassName() + "#" + intent.getStringExtra("id");
        // An empty name falls back to the shortcut id as the label.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(TextUtils.isEmpty(name) ? id : name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // The returned result and the null callback mean the caller never learns whether the
        // launcher pinned it.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
