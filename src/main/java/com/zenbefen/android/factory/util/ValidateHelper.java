/*
 * Decides whether a server answer can be used by parsing only its first JSON value. An array
 * passes, an object passes when it has any key and no ErrorCode, and anything else fails. The
 * isValidData and two-argument overloads all end in isHogeValidData, with toasts on by default.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tells a usable server answer (a JSON array, an empty one too, or a JSON object) from an empty
 * answer ("" or {}) or an error object ({"ErrorCode": ..., "ErrorText": ...}).
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String result) {
        return isHogeValidData(context, result, true);
    }

    public static boolean isValidData(Context context, String result, boolean showToast) {
        return isHogeValidData(context, result, showToast);
    }

    /** Tells that a request failed. */
    public static void showFailureError(Context context, String error) {
        CustomToast.showToast(context, error);
    }

    public static boolean isHogeValidData(Context context, String result) {
        return isHogeValidData(context, result, true);
    }

    public static boolean isHogeValidData(Context context, String result, boolean showToast) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            // nextValue reads only the first value, so any text after it goes unchecked, and a
            // bare string or number fails.
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONArray) {
                return true;
            }
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                if (object.has("ErrorCode")) {
                    if (showToast) {
                        // Falls back to the code when there is no ErrorText.
                        CustomToast.showToast(context, object.optString("ErrorText", object.optString("ErrorCode")));
                    }
                    return false;
                }
                return object.length() > 0;
            }
        } catch (Exception e) {
            // not JSON
        }
        return false;
    }
}
