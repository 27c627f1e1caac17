/*
 * Turns the interactive live API answers into beans. Each public parser walks the objects that
 * JsonUtil.getObjects gives and builds one bean per object, in the same order. Scalar fields are
 * read with parseJsonBykey and image fields with parseImageUrl. The channel and programme parsers
 * share getRates for their stream lists.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.LiveNoticeBean;
import com.zenbefen.android.factory.bean.LiveProgramBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of the interactive channels' answers: the channel, its programmes, comments and notices.
 */
public class LiveJsonParse {

    /**
     * Builds one LiveChannelBean per channel, including its share data and its stream list.
     */
    public static List<LiveChannelBean> getChannelData(String json) {
        List<LiveChannelBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            LiveChannelBean bean = new LiveChannelBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setLogo(JsonUtil.parseImageUrl(object, "logo"));
            bean.setLogo_square(JsonUtil.parseImageUrl(object, "logo_square"));
            bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
            bean.setAudio_only(JsonUtil.parseJsonBykey(object, "audio_only"));
            bean.setCur_program_time(JsonUtil.parseJsonBykey(object, "cur_program_time"));
            bean.setCur_program_name(JsonUtil.parseJsonBykey(object, "cur_program_name"));
            bean.setNext_program_time(JsonUtil.parseJsonBykey(object, "next_program_time"));
            bean.setNext_program_name(JsonUtil.parseJsonBykey(object, "next_program_name"));
            bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
            bean.setShare_url(JsonUtil.parseJsonBykey(object, "share_url"));
            // With no ratio in the answer, the channel's picture ratio defaults to 4:3.
            bean.setRatioWidth(object.optInt("ratioWidth", 4));
            bean.setRatioHeight(object.optInt("ratioHeight", 3));
            bean.setChannel_stream(getRates(object.optJSONArray("channel_stream")));
            // A missing share object is passed to toMap as an empty string instead of null.
            JSONObject share = object.optJSONObject("share");
            bean.setShareMap(ConfigureUtils.toMap(share == null ? "" : share.toString()));
            list.add(bean);
        }
        return list;
    }

    /**
     * Builds one LiveProgramBean per programme of a schedule, each with its own stream list.
     */
    public static ArrayList<LiveProgramBean> getProgramList(String json) {
        ArrayList<LiveProgramBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            LiveProgramBean bean = new LiveProgramBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setTheme(JsonUtil.parseJsonBykey(object, "theme"));
            bean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
            bean.setStart_time(JsonUtil.parseJsonBykey(object, "start_time"));
            bean.setStime(JsonUtil.parseJsonBykey(object, "stime"));
            bean.setDisplay(JsonUtil.parseJsonBykey(object, "display"));
            bean.setZhi_play(JsonUtil.parseJsonBykey(object, "zhi_play"));
            bean.setM3u8(JsonUtil.parseJsonBykey(object, "m3u8"));
            bean.setDuration(JsonUtil.parseJsonBykey(object, "duration"));
            bean.setChannel_stream(getRates(object.optJSONArray("channel_stream")));
            list.add(bean);
        }
        return list;
    }

    /**
     * The JSON names differ from the bean's: member_name becomes userName and create_time_stamp
     * becomes pubTime.
     */
    public static ArrayList<CommentBean> getCommentList(String json) {
        ArrayList<CommentBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            CommentBean bean = new CommentBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setUserName(JsonUtil.parseJsonBykey(object, "member_name"));
            bean.setNickName(JsonUtil.parseJsonBykey(object, "nick_name"));
            bean.setAvatar(JsonUtil.parseImageUrl(object, "avatar"));
            bean.setPubTime(JsonUtil.parseJsonBykey(object, "create_time_stamp"));
            bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
            bean.setZan(JsonUtil.parseJsonBykey(object, "zan"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Notices keep only the id, title, content and create_time_stamp, which is stored as pubTime.
     */
    public static ArrayList<LiveNoticeBean> getNoticeList(String json) {
        ArrayList<LiveNoticeBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            LiveNoticeBean bean = new LiveNoticeBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
            bean.setPubTime(JsonUtil.parseJsonBykey(object, "create_time_stamp"));
            list.add(bean);
        }
        return list;
    }

    /**
     * A null array yields an empty list. Entries that are not objects are skipped: for
     * [{"name":"a","url":"b"}, 5], only one rate is returned.
     */
    private static ArrayList<VideoRateBean> getRates(JSONArray array) {
        ArrayList<VideoRateBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                VideoRateBean bean = new VideoRateBean();
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setUrl(JsonUtil.parseJsonBykey(object, "url"));
                list.add(bean);
            }
        }
        return list;
    }
}
