package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the user centre's server menu rows.
 */
public class UserCenterGo2Util {

    /**
     * Go2Util.goTo with an empty third argument.
     */
    public static void goBuiltInLink(Context context, String link, String outlink, Bundle bundle) {
        Go2Util.goTo(context, link, outlink, "", bundle);
    }
}
