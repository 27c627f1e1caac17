/*
 * Parses the mix media module's answers into lists of beans: live channels, vod items and news.
 * Each method builds one bean per object from JsonUtil.getObjects, in order. Image fields go
 * through parseImageUrl and all others through parseJsonBykey.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers of the mix media answers: live channels, vod columns or episodes, and news.
 */
public class MixMediaJsonParse {

    /**
     * Live entries keep the current programme and its time alongside the next time and the
     * audio_only flag.
     */
    public static ArrayList<MixMediaBean> getLiveData(String json) {
        ArrayList<MixMediaBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            MixMediaBean bean = new MixMediaBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setLogo(JsonUtil.parseImageUrl(object, "logo"));
            bean.setProgram(JsonUtil.parseJsonBykey(object, "program"));
            bean.setTime(JsonUtil.parseJsonBykey(object, "time"));
            bean.setNexttime(JsonUtil.parseJsonBykey(object, "nexttime"));
            bean.setAudio_only(JsonUtil.parseJsonBykey(object, "audio_only"));
            bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Vod items keep both the icon and the index picture as image URLs, plus the module id and the
     * links.
     */
    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            VodBean bean = new VodBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
            bean.setIcon(JsonUtil.parseImageUrl(object, "icon"));
            bean.setIndexpic(JsonUtil.parseImageUrl(object, "indexpic"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(object, "is_audio"));
            bean.setContent_update_time(JsonUtil.parseJsonBykey(object, "content_update_time"));
            bean.setCreate_time_stamp(JsonUtil.parseJsonBykey(object, "create_time_stamp"));
            bean.setLinkurl(JsonUtil.parseJsonBykey(object, "linkurl"));
            bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
            bean.setVideo(JsonUtil.parseJsonBykey(object, "video"));
            bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The news picture comes from "indexpic" and is stored as imgUrl.
     */
    public static ArrayList<NewsBean> getNewsBeanList(String json) {
        ArrayList<NewsBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            NewsBean bean = new NewsBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
            bean.setImgUrl(JsonUtil.parseImageUrl(object, "indexpic"));
            bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(object, "publish_time_stamp"));
            bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
            list.add(bean);
        }
        return list;
    }
}
