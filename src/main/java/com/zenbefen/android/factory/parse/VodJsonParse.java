package com.zenbefen.android.factory.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;

import java.util.ArrayList;

/**
 * Reads the vod requests' answers: columns and programmes as VodBean, a column's header as
 * VodDetailInfoBean. Pictures may come as URLs or as {host, dir, filepath, filename} objects (an
 * icon as {"icon_1": {"default": {...}}}). A bad answer gives an empty list or null.
 */
public class VodJsonParse {

    /** Columns (jmdb_column, sub_column). */
    public static ArrayList<VodBean> getVodList(String json) {
        return parseJsonData(json);
    }

    /** Programmes of a column (vod). */
    public static ArrayList<VodBean> getVodDetailList(String json) {
        return parseJsonData(json);
    }

    /**
     * Every object becomes a VodBean through fastjson's field binding, once its pictures are
     * turned into URLs.
     */
    public static ArrayList<VodBean> parseJsonData(String json) {
        ArrayList<VodBean> list = new ArrayList<>();
        for (JSONObject object : objects(json)) {
            list.add(pictures(object).toJavaObject(VodBean.class));
        }
        return list;
    }

    public static VodDetailInfoBean getVodDetailInfo(String json) {
        ArrayList<JSONObject> list = objects(json);
        // Only the first object counts; the result is null when the answer held none.
        return list.isEmpty() ? null : pictures(list.get(0)).toJavaObject(VodDetailInfoBean.class);
    }

    private static ArrayList<JSONObject> objects(String json) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            Object parsed = JSON.parse(json);
            // A {"data": [...]} wrapper is opened; a bare array or a single object is taken as it
            // is.
            if (parsed instanceof JSONObject && ((JSONObject) parsed).get("data") instanceof JSONArray) {
                parsed = ((JSONObject) parsed).get("data");
            }
            if (parsed instanceof JSONArray) {
                for (Object o : (JSONArray) parsed) {
                    if (o instanceof JSONObject) {
                        list.add((JSONObject) o);
                    }
                }
            } else if (parsed instanceof JSONObject && !((JSONObject) parsed).containsKey("ErrorCode")) {
                list.add((JSONObject) parsed);
            }
        } catch (RuntimeException e) {
            // not JSON: nothing
        }
        // Text that fastjson can't parse ends in an empty list, not an exception.
        return list;
    }

    private static JSONObject pictures(JSONObject object) {
        // A copy is changed, so the caller's object keeps its picture objects.
        JSONObject copy = new JSONObject(object);
        for (String key : new String[]{"icon", "indexpic"}) {
            // A missing key is put back as null.
            copy.put(key, url(object.get(key)));
        }
        return copy;
    }

    /** A picture's URL from a URL or a picture object. */
    public static String url(Object picture) {
        if (picture instanceof JSONObject) {
            JSONObject o = (JSONObject) picture;
            if (o.containsKey("host")) {
                return o.getString("host") + o.getString("dir") + o.getString("filepath") + o.getString("filename");
            }
            // Without host, the search goes depth first through the values, and the first URL
            // found wins, as with {"icon_1": {"default": {...}}}.
            for (Object v : o.values()) {
                String url = url(v);
                if (url != null) {
                    return url;
                }
            }
            return null;
        }
        // Anything else, a string or a number, becomes its text.
        return picture == null ? null : picture.toString();
    }
}
