/*
 * Turns one page of a news list answer into NewsBean rows, one per JSON object in answer order,
 * each carrying its text fields, cover picture, the slide and module flags that place it in the
 * header, and the addresses of its child pictures.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of a mixed news list: the news, and the header's slides (is_slide "1") and module
 * icons (is_module "1").
 */
public class NewsJsonUtil {
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset) {
        ArrayList<NewsBean> list = new ArrayList<>();
        for (JSONObject obj : JsonUtil.getObjects(json)) {
            NewsBean bean = new NewsBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setImgUrl(JsonUtil.parseImageUrl(obj, "indexpic"));
            // Only a field read as exactly "1" sets a flag; any other value, or none, leaves the
            // row an ordinary news item.
            bean.setSlide("1".equals(JsonUtil.parseJsonBykey(obj, "is_slide")));
            bean.setModule("1".equals(JsonUtil.parseJsonBykey(obj, "is_module")));
            List<String> childs = new ArrayList<>();
            JSONArray pics = obj.optJSONArray("childs_data");
            // The pics null check in the loop condition lets a row without childs_data end with an
            // empty child list rather than none.
            for (int i = 0; pics != null && i < pics.length(); i++) {
                JSONObject pic = pics.optJSONObject(i);
                // An entry that is a plain string is kept as is; an object is joined from its four
                // parts, so host "h/", dir "d/", filepath "f/" and filename "p.jpg" give
                // "h/d/f/p.jpg".
                childs.add(pic == null ? pics.optString(i) : JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                        + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
            }
            bean.setChild_datas(childs);
            list.add(bean);
        }
        return list;
    }
}
