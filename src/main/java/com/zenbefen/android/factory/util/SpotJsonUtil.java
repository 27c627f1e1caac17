package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotPlayStreamBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers of the spot (live topic) module's answers.
 */
public class SpotJsonUtil {

    /** The sort columns {id, fid, name}; null where the answer is no list. */
    public static ArrayList<SpotTypeBean> getSpotSortList(String json) {
        JSONArray array = toArray(json);
        if (array == null) {
            return null;
        }
        ArrayList<SpotTypeBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            SpotTypeBean bean = new SpotTypeBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setFid(JsonUtil.parseJsonBykey(object, "fid"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            list.add(bean);
        }
        return list;
    }

    /** The spots of a list answer; null where the answer is no list. */
    public static ArrayList<SpotBean> getSpotList(String json) {
        JSONArray array = toArray(json);
        if (array == null) {
            return null;
        }
        ArrayList<SpotBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(getSpotBean(object));
            }
        }
        return list;
    }

    /** The spot of a detail answer (a list of one, or the object itself). */
    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            list.add(getSpotBean(object));
        }
        return list;
    }

    private static SpotBean getSpotBean(JSONObject object) {
        SpotBean bean = new SpotBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        bean.setClickCount(JsonUtil.parseJsonBykey(object, "click_num"));
        bean.setStart_time(JsonUtil.parseJsonBykey(object, "start_time"));
        bean.setStart_time_show(JsonUtil.parseJsonBykey(object, "start_time_show"));
        bean.setEnd_time(JsonUtil.parseJsonBykey(object, "end_time"));
        bean.setStyle(JsonUtil.parseJsonBykey(object, "style"));
        bean.setStatus(JsonUtil.parseJsonBykey(object, "status"));
        bean.setIs_device(JsonUtil.parseJsonBykey(object, "is_device"));
        bean.setIs_comment(JsonUtil.parseJsonBykey(object, "is_comment"));
        bean.setIs_reward(JsonUtil.parseJsonBykey(object, "is_reward"));
        bean.setShare_url(JsonUtil.parseJsonBykey(object, "share_url"));
        bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
        bean.setThread_id(JsonUtil.parseJsonBykey(object, "thread_id"));
        bean.setTuwenol_manage(JsonUtil.parseJsonBykey(object, "tuwenol_manage"));
        bean.setSid(JsonUtil.parseJsonBykey(object, "sid"));
        bean.setTopic_prefix(JsonUtil.parseJsonBykey(object, "topic_prefix"));
        bean.setUsername(JsonUtil.parseJsonBykey(object, "username"));
        bean.setTime_status(ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "time_status")));
        bean.setIndexPic(getImage(object, "indexpic"));
        bean.setAvatar(getImage(object, "avatar"));
        JSONArray infos = object.optJSONArray("spot_live_infos");
        if (infos != null) {
            ArrayList<SpotLiveInfo> list = new ArrayList<>();
            for (int i = 0; i < infos.length(); i++) {
                JSONObject item = infos.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                SpotLiveInfo info = new SpotLiveInfo();
                info.setId(JsonUtil.parseJsonBykey(item, "id"));
                info.setName(JsonUtil.parseJsonBykey(item, "name"));
                info.setUrl(JsonUtil.parseJsonBykey(item, "url"));
                info.setPlayUrl(JsonUtil.parseJsonBykey(item, "play_url"));
                info.setIndexPic(getImage(item, "indexpic"));
                JSONObject stream = item.optJSONObject("play_stream");
                if (stream != null) {
                    SpotPlayStreamBean play = new SpotPlayStreamBean();
                    play.setHls(JsonUtil.parseJsonBykey(stream, "hls"));
                    play.setRtmp(JsonUtil.parseJsonBykey(stream, "rtmp"));
                    play.setFlv(JsonUtil.parseJsonBykey(stream, "flv"));
                    info.setPlay_stream(play);
                }
                list.add(info);
            }
            bean.setSpot_live_infos(list);
        }
        return bean;
    }

    /** A picture {host, dir, filepath, filename}; null where there is none. */
    private static ImageData getImage(JSONObject object, String key) {
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        ImageData image = new ImageData();
        image.setUrl(JsonUtil.parseImageUrl(object, key));
        return image;
    }

    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }
}
