package com.zenbefen.android.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A bean's properties as a map of texts (for list adapters that bind by key).
 */
public class JSONHelper {
    public static Map<String, String> beanToMap(Object bean) {
        HashMap<String, String> map = new HashMap<>();
        // The bean must convert to a JSON object; a string or list does not, and the cast throws.
        JSONObject object = (JSONObject) JSON.toJSON(bean);
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            // Null stays null rather than the text "null"; nested objects become their JSON text.
            map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return map;
    }
}
