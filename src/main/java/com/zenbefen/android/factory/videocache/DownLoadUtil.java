package com.zenbefen.android.factory.videocache;

import com.zenbefen.android.factory.base.BaseApplication;

import java.io.File;

/**
 * Where downloaded videos are kept.
 */
public class DownLoadUtil {

    /** The cache folder of the videos, ending in "/". */
    public static String getPath() {
        // The app's private internal storage. The folder is not created here.
        return new File(BaseApplication.getInstance().getFilesDir(), "videocache").getAbsolutePath() + "/";
    }
}
