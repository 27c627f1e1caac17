package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in member's balances, by currency type, that gifts to a live are paid with. The
 * member request tells them; a sent gift takes its cost off until the next request.
 */
public class SpotApiUtils {
    /** The currency that gifts cost: the member's credits. */
    public static final String CURRENCY_CREDITS = "credits";
    /**
     * Shared across the whole app, and only credits are ever stored. Entries live until the
     * process ends.
     */
    private static final Map<String, String> balances = new HashMap<>();

    /** Asks the member request for the member's balances. */
    public static void initCurrenyType(Context context) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<JSONObject> members = JsonUtil.getObjects(response);
                // An empty or error answer leaves the previous balance in place.
                if (!members.isEmpty() && !members.get(0).has("ErrorCode")) {
                    balances.put(CURRENCY_CREDITS, JsonUtil.parseJsonBykey(members.get(0), CURRENCY_CREDITS));
                }
            }
        }, null);
    }

    /**
     * Always credits; the context is not read.
     */
    public static String getCurrenyType(Context context) {
        return CURRENCY_CREDITS;
    }

    /** The balance in the currency; "" where it is not known. */
    public static String getCurrenyByType(String type) {
        String balance = type == null ? null : balances.get(type);
        return balance == null ? "" : balance;
    }

    public static void updateCostByType(String type, int cost) {
        // An unknown balance counts as 0, so a cost of 5 leaves "-5". A balance of "120" with a
        // cost of 30 leaves "90". A stored balance must be integer text for parseInt.
        int balance = Util.isEmpty(getCurrenyByType(type)) ? 0 : Integer.parseInt(getCurrenyByType(type));
        balances.put(type, String.valueOf(balance - cost));
    }
}
