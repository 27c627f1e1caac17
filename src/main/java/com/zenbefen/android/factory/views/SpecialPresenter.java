/*
 * Builds both topic requests with ConfigureUtils.getUrl from the api_data map and sends them
 * through DataRequestUtil. The JSON answers are parsed into beans for the ISpecialView. The detail
 * answer must pass ValidateHelper before its first object becomes a SpecialSlideBean. The content
 * answer is parsed item by item into SpecialContent. Each network error goes to the view's
 * matching error callback, and the content callback is chosen by the type the caller passed.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a special topic for its screen: the detail (api "special_detail": the topic and its slides)
 * and the items of its columns (api "special_content", a page of PAGE_COUNT from an offset).
 */
public class SpecialPresenter {
    /**
     * Sent as count on every content request, for the first page and the next ones alike.
     */
    public static final int PAGE_COUNT = 20;
    /** getSpecialContent's type: the first page, or a next one. */
    public static final int TYPE_REFRESH = 1;
    /**
     * Any type other than TYPE_MORE, TYPE_REFRESH included, is reported as a first page.
     */
    public static final int TYPE_MORE = 2;

    private final ISpecialView view;
    private final FinalDb fdb;
    private final DataRequestUtil mDataRequestUtil;
    private final Context mContext;
    private final Map<String, String> api_data;

    public SpecialPresenter(ISpecialView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context,
                            Map<String, String> api_data) {
        this.view = view;
        this.fdb = fdb;
        this.mDataRequestUtil = dataRequestUtil;
        this.mContext = context;
        this.api_data = api_data;
    }

    public void getSpecialDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "special_detail", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // An answer that ValidateHelper rejects ends as a detail error. Only a
                        // valid answer is parsed, and only its first object is used.
                        if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                            view.specialDetailError();
                            return;
                        }
                        view.specialDetailSuccess(parseDetail(JsonUtil.getObjects(response).get(0)));
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        view.specialDetailError();
                    }
                });
    }

    /** limitColumnNum is the list's layout (the adapter's); the server's pages don't depend on it. */
    public void getSpecialContent(String id, int offset, final int type, int limitColumnNum) {
        Map<String, String> params = new HashMap<>();
        params.put("special_id", id);
        params.put("offset", String.valueOf(offset));
        // Only offset varies between calls, so a request's parameters look like special_id=7,
        // offset=40, count=20.
        params.put("count", String.valueOf(PAGE_COUNT));
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "special_content", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        List<SpecialContent> list = new ArrayList<>();
                        for (JSONObject object : JsonUtil.getObjects(response)) {
                            // Objects carrying an ErrorCode are dropped, so an error answer
                            // arrives as an empty list through the success callbacks, not through
                            // specialContentError.
                            if (!object.has("ErrorCode")) {
                                list.add(parseContent(object));
                            }
                        }
                        if (type == TYPE_MORE) {
                            view.specialMoreContentSuceess(list);
                        } else {
                            view.specialContentSuccess(list);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        view.specialContentError();
                    }
                });
    }

    private static SpecialSlideBean parseDetail(JSONObject object) {
        // The topic itself goes into a one-element list, which the SpecialSlideBean holds.
        SpecialBean special = new SpecialBean();
        special.setId(JsonUtil.parseJsonBykey(object, "id"));
        special.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        special.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        special.setImgUrl(JsonUtil.parseImageUrl(object, "indexpic"));
        special.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
        List<SpecialBean> list = new ArrayList<>();
        list.add(special);
        List<Summary> slides = new ArrayList<>();
        // A missing slide key, or one that is not an array, gives no slides rather than an error.
        JSONArray array = object.optJSONArray("slide");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Summary summary = new Summary();
            summary.setId(JsonUtil.parseJsonBykey(item, "id"));
            summary.setTitle(JsonUtil.parseJsonBykey(item, "title"));
            // The slide's image URL is kept in the Summary's content field.
            summary.setContent(JsonUtil.parseImageUrl(item, "indexpic"));
            summary.setModuleId(JsonUtil.parseJsonBykey(item, "module_id"));
            summary.setOutLink(JsonUtil.parseJsonBykey(item, "outlink"));
            slides.add(summary);
        }
        SpecialSlideBean bean = new SpecialSlideBean();
        bean.setList(list);
        bean.setSlideImgs(slides);
        return bean;
    }

    private static SpecialContent parseContent(JSONObject object) {
        SpecialContent content = new SpecialContent();
        content.setId(JsonUtil.parseJsonBykey(object, "id"));
        content.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        content.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        content.setIndexpic(JsonUtil.parseImageUrl(object, "indexpic"));
        content.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        // an item outside every column goes under "null"
        content.setSpecialContentColumn(object.optString("column_name", "null"));
        content.setColumnId(JsonUtil.parseJsonBykey(object, "column_id"));
        content.setColumn_num(JsonUtil.parseJsonBykey(object, "column_num"));
        content.setSpecial_column_url(JsonUtil.parseJsonBykey(object, "special_column_url"));
        return content;
    }
}
