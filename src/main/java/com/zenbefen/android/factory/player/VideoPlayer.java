package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;

/**
 * Makes the app's player: the QiNiu player where a screen found it (openQiuNiu), else the Tencent
 * one, both loaded by class name, in a VideoPlayerBase with its controls.
 */
public class VideoPlayer {
    public static final String QINIU_PLAYER = "com.zenbefen.android.factory.QiNiuPlayer";
    public static final String TENCENT_PLAYER = "com.zenbefen.android.factory.TencentPlayer";

    /**
     * Static, so a value set by one screen holds for every player made later.
     */
    public static boolean openQiuNiu = false;

    /** A player view by class name, or null where that class isn't in the app. */
    public static IVideoPlayer getPlayer(Context context, String className) {
        try {
            // The class needs a public constructor taking a Context; any failure, a missing class
            // included, gives null.
            return (IVideoPlayer) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    public static IVideoPlayer getPlayer(Context context) {
        return getPlayer(context, openQiuNiu ? QINIU_PLAYER : TENCENT_PLAYER);
    }

    /** The player with its controls; style is the screen's controller style (one layout here). */
    public static VideoPlayerBase getVideoPlayerPro(Activity activity, int style) {
        return new VideoPlayerBase(activity, getPlayer(activity));
    }
}
