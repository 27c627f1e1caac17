package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of the harvest module's answers. A row's plain fields are read by the bean's field
 * names; pictures are {host, dir, filepath, filename} objects.
 */
public class ModHarvestJsonUtil {
    /**
     * The text callers get back instead of JSON when the answer is unusable.
     */
    public static final String FAILURE = "failure";

    /**
     * The answer's object (the first one of an array answer, an empty one of an empty array) as
     * JSON text, or "failure" for an empty answer, an error object or no JSON.
     */
    public static String isValidateData(Context context, String json) {
        if (!ValidateHelper.isHogeValidData(context, json, false)) {
            return FAILURE;
        }
        // An empty array still yields JSON text, "{}", rather than FAILURE.
        List<JSONObject> objects = JsonUtil.getObjects(json);
        return objects.isEmpty() ? "{}" : objects.get(0).toString();
    }

    /**
     * The first object of the answer as a detail, or null where the answer holds no object.
     */
    public static ModHarvestDetailBean getDetailData(String json) {
        List<JSONObject> objects = JsonUtil.getObjects(json);
        return objects.isEmpty() ? null : toDetail(objects.get(0));
    }

    /** The sources of a list answer. */
    public static ArrayList<ModHarvestDetailBean> getStyle3AllDataList(String json) {
        ArrayList<ModHarvestDetailBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            list.add(toDetail(object));
        }
        return list;
    }

    /** The districts (sort_id and its name, the row's title) of a sources answer, each once. */
    public static ArrayList<ModHarvestSortBean> getStyle3SortList(String json) {
        ArrayList<ModHarvestSortBean> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            String id = JsonUtil.parseJsonBykey(object, "sort_id");
            // Rows with an empty sort_id are dropped, and a repeated id keeps the title of its
            // first row. For example, rows with sort_id 3, 3, 5 give two districts, and "3" takes
            // the first row's title.
            if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                ids.add(id);
                ModHarvestSortBean bean = new ModHarvestSortBean();
                bean.setId(id);
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                list.add(bean);
            }
        }
        return list;
    }

    /** The columns of a source. */
    public static ArrayList<ModHarvestModuleBean> getHarvestListSortList(String json) {
        ArrayList<ModHarvestModuleBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            ModHarvestModuleBean bean = new ModHarvestModuleBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setIcon(JsonUtil.parseImageUrl(object, "icon"));
            list.add(bean);
        }
        return list;
    }

    /** The contents of a subscriptions feed. */
    public static List<ModHarvestDataBean> getSubDataList(String json) {
        return getDataList(json);
    }

    /** The contents of a column; the first may carry the column's head (sliders) in head_data. */
    public static List<ModHarvestDataBean> getChoiceDataList(String json) {
        return getDataList(json);
    }

    /** The slides of a column's list answer: its first row's "slide" (sliders' shape), or null. */
    public static List<SliderDataBean> getSlideDataList(String json) {
        List<JSONObject> objects = JsonUtil.getObjects(json);
        return objects.isEmpty() ? null : toSliders(objects.get(0).optJSONArray("slide"));
    }

    /** The module buttons of a column's list answer: its first row's "module" (columns' shape), or null. */
    public static List<ModHarvestModuleBean> getModuleDataList(String json) {
        List<JSONObject> objects = JsonUtil.getObjects(json);
        JSONArray modules = objects.isEmpty() ? null : objects.get(0).optJSONArray("module");
        // The array goes back through its text so that the columns parser reads it. An empty
        // "module" gives an empty list, while a missing one gives null.
        return modules == null ? null : getHarvestListSortList(modules.toString());
    }

    /** The contents placed on the map (baidu_latitude, baidu_longitude). */
    public static ArrayList<ModHarvestDataBean> getModMapList(String json) {
        return getDataList(json);
    }

    /**
     * Never returns null: an empty answer gives an empty list, and rows carrying an ErrorCode are
     * left out.
     */
    private static ArrayList<ModHarvestDataBean> getDataList(String json) {
        ArrayList<ModHarvestDataBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        for (JSONObject object : JsonUtil.getObjects(json)) {
            if (object.has("ErrorCode")) {
                continue;
            }
            ModHarvestDataBean bean = new ModHarvestDataBean();
            // The pictures are set after fill, so they replace anything fill wrote to those
            // fields.
            fill(bean, object);
            bean.setIndexpic(toPic(object.optJSONObject("indexpic")));
            bean.setSub_indexpic(toPic(object.optJSONObject("sub_indexpic")));
            bean.setColumn_avatar(toPic(object.optJSONObject("column_avatar")));
            JSONArray pics = object.optJSONArray("indexpicList");
            if (pics != null) {
                List<ModHarvestIndexPicBean> picList = new ArrayList<>();
                for (int i = 0; i < pics.length(); i++) {
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    ModHarvestIndexPicBean pic = toPic(pics.optJSONObject(i));
                    if (pic != null) {
                        picList.add(pic);
                    }
                }
                bean.setIndexpicList(picList);
            }
            JSONObject head = object.optJSONObject("head_data");
            if (head != null) {
                bean.setHead_data(toDetail(head));
            }
            list.add(bean);
        }
        return list;
    }

    private static ModHarvestDetailBean toDetail(JSONObject object) {
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        fill(bean, object);
        // fill skips object values, so a picture object reaches this bean only as the URL built
        // here.
        bean.setIndexpic(JsonUtil.parseImageUrl(object, "indexpic"));
        bean.setBackground(JsonUtil.parseImageUrl(object, "background"));
        bean.setSliders(toSliders(object.optJSONArray("sliders")));
        return bean;
    }

    private static List<SliderDataBean> toSliders(JSONArray sliders) {
        // A missing "sliders" gives null, which callers can tell apart from an empty list.
        if (sliders == null) {
            return null;
        }
        List<SliderDataBean> list = new ArrayList<>();
        for (int i = 0; i < sliders.length(); i++) {
            JSONObject s = sliders.optJSONObject(i);
            if (s != null) {
                SliderDataBean slide = new SliderDataBean();
                fill(slide, s);
                slide.setImgUrl(JsonUtil.parseImageUrl(s, "indexpic"));
                // A slide counts as an ad exactly when its ad_id is non-empty.
                slide.setAd(!TextUtils.isEmpty(slide.getAd_id()));
                list.add(slide);
            }
        }
        return list;
    }

    private static ModHarvestIndexPicBean toPic(JSONObject object) {
        if (object == null) {
            return null;
        }
        ModHarvestIndexPicBean pic = new ModHarvestIndexPicBean();
        fill(pic, object);
        return pic;
    }

    /** Sets each String field of the bean from the key of its name. */
    private static void fill(Object bean, JSONObject object) {
        // Only fields declared on the bean's own class are filled, not inherited ones. Fields that
        // are not String, and keys that are missing, null or hold an object, leave the field at
        // its default. Numbers, booleans and arrays are written as their text.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getType() == String.class && object.has(field.getName()) && !object.isNull(field.getName())
                    && !(object.opt(field.getName()) instanceof JSONObject)) {
                try {
                    field.setAccessible(true);
                    field.set(bean, object.optString(field.getName()));
                } catch (IllegalAccessException e) {
                    // a field that can't be set keeps its default
                }
            }
        }
    }
}
