/*
 * Parses a JSON answer of horoscope entries into a list of HoroscopeBean, one bean per object,
 * copying ten string keys into the setters of the same names.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.HoroscopeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a sign's fortunes {name, zhys, aqys, gzzk, lctz (stars 0-5), zhgs, jkzs, xyys, xysz, spxz}.
 */
public class HoroscopeJsonUtil {

    /**
     * The list keeps the order of the objects that JsonUtil.getObjects returns, and it is empty
     * when that yields none; a key an object lacks is left to whatever parseJsonBykey gives for
     * it.
     */
    public static List<HoroscopeBean> getHoroscopeList(String json) {
        List<HoroscopeBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            HoroscopeBean bean = new HoroscopeBean();
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setZhys(JsonUtil.parseJsonBykey(object, "zhys"));
            bean.setAqys(JsonUtil.parseJsonBykey(object, "aqys"));
            bean.setGzzk(JsonUtil.parseJsonBykey(object, "gzzk"));
            bean.setLctz(JsonUtil.parseJsonBykey(object, "lctz"));
            bean.setZhgs(JsonUtil.parseJsonBykey(object, "zhgs"));
            bean.setJkzs(JsonUtil.parseJsonBykey(object, "jkzs"));
            bean.setXyys(JsonUtil.parseJsonBykey(object, "xyys"));
            bean.setXysz(JsonUtil.parseJsonBykey(object, "xysz"));
            bean.setSpxz(JsonUtil.parseJsonBykey(object, "spxz"));
            list.add(bean);
        }
        return list;
    }
}
