package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Subscribes to and unsubscribes from a source (har_to_subscribe/&lt;id&gt;) for a list row: the
 * request of ModHarvestStyle3SubscribeUtil (after a sign-in where needed), with the start and
 * the outcome told to the row.
 */
public class ModHarvestSubscribeUtil {

    /** The ref is not read (null from every caller). */
    public static void goSetSubscribe(Context context, Map<String, String> api_data, String id, Object ref,
                                      ISubscribeLustener listener) {
        go(context, api_data, id, true, listener);
    }

    public static void goRemoveSubscribe(Context context, Map<String, String> api_data, String id, Object ref,
                                         ISubscribeLustener listener) {
        go(context, api_data, id, false, listener);
    }

    /** Signed out, the member signs in first and the request follows; a sign-in given up is an error. */
    private static void go(Context context, final Map<String, String> api_data, final String id, final boolean sub,
                           final ISubscribeLustener listener) {
        // A member counts as signed in when the token is non-empty.
        boolean hasLogin = !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
        // After a successful sign-in, go runs again, so the row hears startSubscribe a second
        // time.
        listener.startSubscribe(hasLogin);
        if (!hasLogin) {
            LoginUtil.getInstance(context).goLogin("harvest", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    // The request is retried with the same id and direction. If the sign-in left
                    // no token, the member is asked to sign in again.
                    go(context, api_data, id, sub, listener);
                }

                @Override
                public void onLoginCancel(Context context) {
                    // The error text is always empty. The row cannot tell a dropped sign-in from a
                    // failed request.
                    listener.error("");
                }
            });
        } else if (sub) {
            ModHarvestStyle3SubscribeUtil.goSetSubscribe(context, api_data, id, wrap(listener));
        } else {
            ModHarvestStyle3SubscribeUtil.goRemoveSubscribe(context, api_data, id, wrap(listener));
        }
    }

    private static ModHarvestStyle3SubscribeUtil.ISubscribeLustener wrap(final ISubscribeLustener listener) {
        return new ModHarvestStyle3SubscribeUtil.ISubscribeLustener() {
            @Override
            public void next() {
                listener.next();
            }

            @Override
            public void error() {
                // The request's failure reaches the row with the same empty text as a dropped
                // sign-in.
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
