/*
 * Turns the spot module's JSON answers into beans: sort columns, spot lists and details, chat
 * messages, gifts, like counts, pay checks and the reporting permission. List parsers built on
 * toArray return null when the text is not a JSON array and skip entries that are not objects,
 * while those built on JsonUtil.getObjects return their own list, empty when nothing is read. Each
 * spot goes through getSpotBean, which also reads its nested live streams, and pictures go through
 * getImage.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotCheckPayBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotPlayStreamBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of the spot (live topic) module's answers.
 */
public class SpotJsonUtil {

    /** The sort columns {id, fid, name}; null where the answer is no list. */
    public static ArrayList<SpotTypeBean> getSpotSortList(String json) {
        // An answer "[]" gives an empty list here, not null, so a caller can tell an empty page
        // from text that is not an array at all.
        JSONArray array = toArray(json);
        if (array == null) {
            return null;
        }
        ArrayList<SpotTypeBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects, such as a stray string or null, are dropped rather
            // than parsed into blank beans.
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
            // Same rule as the sort list: non-object entries leave no gap in the result, so
            // indexes shift past them.
            if (object != null) {
                list.add(getSpotBean(object));
            }
        }
        return list;
    }

    /** The spot of a detail answer (a list of one, or the object itself). */
    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        // Unlike getSpotList, this never returns null: an answer with no objects yields an empty
        // list.
        for (JSONObject object : JsonUtil.getObjects(json)) {
            list.add(getSpotBean(object));
        }
        return list;
    }

    /**
     * Copies the flat fields as strings; only time_status becomes a number, and pictures and live
     * streams are built from nested objects.
     */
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
        // Either picture may be null when its key is absent or JSON null; see getImage.
        bean.setIndexPic(getImage(object, "indexpic"));
        bean.setAvatar(getImage(object, "avatar"));
        // Without spot_live_infos the setter is not called, so the bean keeps whatever list it
        // starts with; an empty array gives an empty list.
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
                // play_stream is optional per live; a live without it gets no stream bean and
                // keeps only its url and play_url.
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

    /** The messages of a chat answer, newest first; null where the answer is no list. */
    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String json) {
        // Messages keep the order of the answer; nothing here sorts them by create_time.
        JSONArray array = toArray(json);
        if (array == null) {
            return null;
        }
        ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Spot4LiveMessageBean bean = new Spot4LiveMessageBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            // The server's member_id and member_name fill the bean's user fields, and
            // reply_member_name its reply_user_name.
            bean.setUser_id(JsonUtil.parseJsonBykey(object, "member_id"));
            bean.setUser_name(JsonUtil.parseJsonBykey(object, "member_name"));
            bean.setAvatar(JsonUtil.parseImageUrl(object, "avatar"));
            bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
            bean.setZan(JsonUtil.parseJsonBykey(object, "zan"));
            bean.setReply_user_name(JsonUtil.parseJsonBykey(object, "reply_member_name"));
            bean.setReply_content(JsonUtil.parseJsonBykey(object, "reply_content"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
            list.add(bean);
        }
        return list;
    }

    /** The gifts of a gift answer (the sent gift, or the gifts sent since the last poll). */
    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        ArrayList<SpotGiftContentBean> list = new ArrayList<>();
        // Each object of the answer becomes one gift; goods_num and goods_value stay as text for
        // the caller to parse.
        for (JSONObject object : JsonUtil.getObjects(json)) {
            SpotGiftContentBean bean = new SpotGiftContentBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setSend_user_id(JsonUtil.parseJsonBykey(object, "member_id"));
            bean.setSend_user_name(JsonUtil.parseJsonBykey(object, "member_name"));
            bean.setGoods_title(JsonUtil.parseJsonBykey(object, "goods_title"));
            bean.setGoods_img(JsonUtil.parseJsonBykey(object, "goods_img"));
            bean.setGoods_num(JsonUtil.parseJsonBykey(object, "goods_num"));
            bean.setGoods_value(JsonUtil.parseJsonBykey(object, "goods_value"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
            list.add(bean);
        }
        return list;
    }

    /** The likes (hearts) a topic has had, {"total": n}; 0 where there is no count. */
    public static int getHeartNum(String json) {
        List<JSONObject> objects = JsonUtil.getObjects(json);
        // Only the first object is read; a first object with total 12 gives 12, and an empty
        // answer gives 0.
        return objects.isEmpty() ? 0 : ConvertUtils.toInt(JsonUtil.parseJsonBykey(objects.get(0), "total"));
    }

    /** The pay check answer; null where it is none. */
    public static SpotCheckPayBean getSpotCheckPayBean(String json) {
        List<JSONObject> objects = JsonUtil.getObjects(json);
        // A first object carrying an ErrorCode key is a failure answer, so the caller gets null
        // just as for an empty answer, never a half-filled bean.
        if (objects.isEmpty() || objects.get(0).has("ErrorCode")) {
            return null;
        }
        // Only the first object matters; any further objects in the answer are ignored.
        JSONObject object = objects.get(0);
        SpotCheckPayBean bean = new SpotCheckPayBean();
        bean.setIspay(JsonUtil.parseJsonBykey(object, "ispay"));
        bean.setStream(JsonUtil.parseJsonBykey(object, "stream"));
        bean.setImage(JsonUtil.parseImageUrl(object, "image"));
        bean.setButtntext(JsonUtil.parseJsonBykey(object, "buttntext"));
        bean.setBgcolor(JsonUtil.parseJsonBykey(object, "bgcolor"));
        bean.setMessage_title(JsonUtil.parseJsonBykey(object, "message_title"));
        bean.setMessage(JsonUtil.parseJsonBykey(object, "message"));
        return bean;
    }

    /** Whether the member group answer lets the member post live reports (tuwenol_thread allow "1"). */
    public static boolean isHasReportAuthority(String json) {
        List<JSONObject> objects = JsonUtil.getObjects(json);
        if (objects.isEmpty()) {
            return false;
        }
        // The permission sits two levels down: {"pid": {"tuwenol_thread": {"allow": "1"}}} gives
        // true; a missing level, or allow "0", gives false.
        JSONObject pid = objects.get(0).optJSONObject("pid");
        JSONObject thread = pid == null ? null : pid.optJSONObject("tuwenol_thread");
        // optString turns a numeric allow of 1 into "1", so both the number and the string pass.
        return thread != null && "1".equals(thread.optString("allow"));
    }

    /** A picture {host, dir, filepath, filename}; null where there is none. */
    private static ImageData getImage(JSONObject object, String key) {
        // Both checks are needed: has alone is true for "avatar": null, which would otherwise
        // yield an ImageData for a missing picture.
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        ImageData image = new ImageData();
        image.setUrl(JsonUtil.parseImageUrl(object, key));
        return image;
    }

    /**
     * Catches every exception, so malformed text, an object answer such as one with an ErrorCode,
     * or any other failure to read an array all come back as null.
     */
    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }
}
