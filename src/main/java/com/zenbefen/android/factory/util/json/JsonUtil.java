/*
 * Reads the content server's JSON with org.json into the app's beans and hands conversion between
 * beans and JSON to fastjson. getObjects turns any answer into a list of objects, while
 * parseJsonBykey and parseImageUrl read single fields and give "" for anything missing; the list
 * parsers combine the three. The fastjson helpers turn a parse failure into null instead of an
 * exception.
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;
import com.zenbefen.android.factory.bean.TagBean;
import com.alibaba.fastjson.JSON;

/**
 * Parsers of the content server's JSON.
 */
public class JsonUtil {

    /** The string under the key; "" where it is missing or null. */
    public static String parseJsonBykey(JSONObject object, String key) {
        // The isNull test matters because optString on a JSON null gives the text "null", which
        // would then show on screen.
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        // Values that are not strings come back as text, so a number 25 gives "25".
        return object.optString(key);
    }

    /** A picture object {host, dir, filepath, filename} as its URL, or a plain string as it is. */
    public static String parseImageUrl(JSONObject object, String key) {
        JSONObject pic = object.optJSONObject(key);
        // When the value is not a picture object, a missing key gives "" and a string URL is kept.
        if (pic == null) {
            return parseJsonBykey(object, key);
        }
        // The parts are joined with no separator, so any slashes must already be in the values:
        // host "h/", dir "d/", filepath "f/" and filename "n.jpg" give "h/d/f/n.jpg". A missing
        // part adds nothing.
        return parseJsonBykey(pic, "host") + parseJsonBykey(pic, "dir")
                + parseJsonBykey(pic, "filepath") + parseJsonBykey(pic, "filename");
    }

    /** The objects of an array answer, or the one object of an object answer. */
    public static List<JSONObject> getObjects(String json) {
        List<JSONObject> list = new ArrayList<>();
        try {
            // Reads only the first value of the text; a bare string or number gives an empty list,
            // and text that is not JSON throws, which also ends in an empty list.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // Elements that are not objects, such as strings or nested arrays, are
                    // skipped, so the list can be shorter than the array.
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        list.add(object);
                    }
                }
            } else if (value instanceof JSONObject) {
                list.add((JSONObject) value);
            }
        } catch (Exception e) {
            // not JSON: nothing
        }
        return list;
    }

    public static List<ModuleBean> parseModule(String json) {
        List<ModuleBean> list = new ArrayList<>();
        for (JSONObject object : getObjects(json)) {
            ModuleBean bean = new ModuleBean();
            bean.setId(parseJsonBykey(object, "id"));
            bean.setName(parseJsonBykey(object, "name"));
            bean.setModule_id(parseJsonBykey(object, "module_id"));
            bean.setOutlink(parseJsonBykey(object, "outlink"));
            list.add(bean);
        }
        return list;
    }

    /** The members of a member answer; sex "1"/"2" reads as 男/女. */
    public static List<UserBean> getSettingList(String json) {
        List<UserBean> list = new ArrayList<>();
        for (JSONObject object : getObjects(json)) {
            // An error object is skipped, so an error answer gives an empty member list.
            if (object.has("ErrorCode")) {
                continue;
            }
            UserBean bean = new UserBean();
            bean.setMember_id(parseJsonBykey(object, "member_id"));
            bean.setMember_name(parseJsonBykey(object, "member_name"));
            bean.setNick_name(parseJsonBykey(object, "nick_name"));
            bean.setMobile(parseJsonBykey(object, "mobile"));
            bean.setAvatar(parseImageUrl(object, "avatar"));
            bean.setAccess_token(parseJsonBykey(object, "access_token"));
            bean.setType(parseJsonBykey(object, "type"));
            String sex = parseJsonBykey(object, "sex");
            // Any other value, including "", is kept as it is.
            bean.setSex("1".equals(sex) ? "男" : "2".equals(sex) ? "女" : sex);
            bean.setBrief(parseJsonBykey(object, "brief"));
            bean.setBirthday(parseJsonBykey(object, "birthday"));
            bean.setName(parseJsonBykey(object, "name"));
            // When an ID key is present it wins even if its value is null, which gives "" without
            // falling back to identification.
            bean.setIdentification(object.has("ID") ? parseJsonBykey(object, "ID") : parseJsonBykey(object, "identification"));
            bean.setAddress(parseJsonBykey(object, "address"));
            bean.setIs_exist_password(parseJsonBykey(object, "is_exist_password"));
            bean.setIs_bind_mobile(parseJsonBykey(object, "is_bind_mobile"));
            bean.setCopywriting_credit(parseJsonBykey(object, "copywriting_credit"));
            List<BindPlatBean> plats = new ArrayList<>();
            JSONArray bind = object.optJSONArray("bind_plat");
            // A missing bind_plat gives an empty list; an entry that is not an object still adds a
            // platform, with type "".
            for (int i = 0; bind != null && i < bind.length(); i++) {
                BindPlatBean plat = new BindPlatBean();
                plat.setType(parseJsonBykey(bind.optJSONObject(i), "type"));
                plats.add(plat);
            }
            bean.setBindPlats(plats);
            list.add(bean);
        }
        return list;
    }

    /** The columns of a list answer. */
    public static ArrayList<com.zenbefen.android.factory.bean.TagBean> getTagBeanList(String json) {
        ArrayList<com.zenbefen.android.factory.bean.TagBean> list = new ArrayList<>();
        for (JSONObject object : getObjects(json)) {
            com.zenbefen.android.factory.bean.TagBean bean = new com.zenbefen.android.factory.bean.TagBean();
            bean.setId(parseJsonBykey(object, "id"));
            bean.setName(parseJsonBykey(object, "name"));
            bean.setFid(parseJsonBykey(object, "fid"));
            bean.setKeyword(parseJsonBykey(object, "keyword"));
            bean.setIs_dy(parseJsonBykey(object, "is_dy"));
            list.add(bean);
        }
        return list;
    }

    public static String getJsonFromObject(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    /** The object that the JSON text holds, or null where it holds none. */
    public static <T> T getJsonByTypeReference(String json, com.alibaba.fastjson.TypeReference<T> type) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The answer read into a bean of the class by its field names; null where it doesn't fit. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            // Every failure while binding is caught and returns null, not only malformed text, so
            // a caller can't tell bad JSON from a type mismatch.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
