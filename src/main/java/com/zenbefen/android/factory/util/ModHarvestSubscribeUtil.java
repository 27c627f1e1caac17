package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Subscribes to and unsubscribes from a source (har_to_subscribe/&lt;id&gt;) for a list row: the
 * request of ModHarvestStyle3SubscribeUtil (which asks for a sign-in first), with the start and
 * the outcome told to the row.
 */
public class ModHarvestSubscribeUtil {

    /** The ref is not read (null from every caller). */
    public static void goSetSubscribe(Context context, Map<String, String> api_data, String id, Object ref,
                                      ISubscribeLustener listener) {
        listener.startSubscribe(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN));
        ModHarvestStyle3SubscribeUtil.goSetSubscribe(context, api_data, id, wrap(listener));
    }

    public static void goRemoveSubscribe(Context context, Map<String, String> api_data, String id, Object ref,
                                         ISubscribeLustener listener) {
        listener.startSubscribe(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN));
        ModHarvestStyle3SubscribeUtil.goRemoveSubscribe(context, api_data, id, wrap(listener));
    }

    private static ModHarvestStyle3SubscribeUtil.ISubscribeLustener wrap(final ISubscribeLustener listener) {
        return new ModHarvestStyle3SubscribeUtil.ISubscribeLustener() {
            @Override
            public void next() {
                listener.next();
            }

            @Override
            public void error() {
                listener.error("");
            }
        };
    }

    public interface ISubscribeLustener {
        void next();

        /** hasLogin false: the member is asked to sign in first, and the request follows it. */
        void startSubscribe(boolean hasLogin);

        void error(String error);
    }
}
