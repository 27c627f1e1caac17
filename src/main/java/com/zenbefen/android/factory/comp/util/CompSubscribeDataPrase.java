/*
 * Turns a JSON response into a list of CompSubscribeBean, one bean per object that
 * JsonUtil.getObjects yields, copying six keys by name into each bean.
 */
package com.zenbefen.android.factory.comp.util;

import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the subscribe strip's accounts from the server's answer.
 */
public class CompSubscribeDataPrase {
    /**
     * Always returns a new list, which is empty when no objects are found. The beans keep the
     * order in which getObjects returns the objects.
     */
    public static ArrayList<CompSubscribeBean> getSubscribeColumnList(String json) {
        ArrayList<CompSubscribeBean> list = new ArrayList<>();
        for (JSONObject obj : JsonUtil.getObjects(json)) {
            CompSubscribeBean bean = new CompSubscribeBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            // The picture goes through parseImageUrl instead of parseJsonBykey, so indexpic holds
            // an image URL rather than the raw field.
            bean.setIndexpic(JsonUtil.parseImageUrl(obj, "indexpic"));
            bean.setCurrent_num(JsonUtil.parseJsonBykey(obj, "current_num"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(obj, "is_subscribe"));
            list.add(bean);
        }
        return list;
    }
}
