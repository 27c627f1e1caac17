package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.DanmuBean;

import java.util.HashMap;

/**
 * Danmu as the server takes them.
 */
public class DanmuUtil {

    /** The fields of a danmu to send: its text and player time. */
    public static HashMap<String, Object> getDanmuMap(DanmuBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", bean.getContent());
        // The time goes in as the bean gives it; post sends it as text through String.valueOf.
        map.put("time", bean.getTime());
        return map;
    }
}
