/*
 * Turns JSON text from the server into bean objects for card layouts, stock quotes and help-list
 * entries with their answers or comments. parseCard walks an array of cards, or the array under a
 * "card" key, and fills one CardBean per element. For each card it calls parseCardItem twice, once
 * for the "content" items and once for the "ads", then either appends the ads or folds them into a
 * slide item as picture entries. parseCardItem uses parsePic for index and child pictures and
 * looks up each item in the FinalDb read table, adding read ids to the shared
 * Variable.READED_ITEM_IDS collection. parseStack passes each quote object to getStackBean, and
 * getHelpListWithAnswer builds each detail bean on its own; optional parts sit in their own try
 * blocks, so a missing or malformed piece drops only that piece.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields of its own; the only shared state it writes
 * is Variable.READED_ITEM_IDS, through parseCardItem.
 */
public class CardJosnUtil {

    /**
     * Returns null for null or empty text and for an empty array; otherwise it returns one
     * CardBean per array element, in order. A failure parsing the outer text, or an element that
     * getJSONObject rejects, propagates to the caller, while failures in more_link, title_icon,
     * items and ads are caught per card.
     */
    public static List<CardBean> parseCard(FinalDb fdb, String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // A leading brace means the cards came wrapped in an object, and only the "card" value is
        // unwrapped. An object without that key reaches new JSONArray below unchanged, and that
        // constructor then throws.
        if (data.startsWith("{")) {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("card")) {
                data = JsonUtil.parseJsonBykey(jsonObject, "card");
            }
        }

        JSONArray arr = new JSONArray(data);
        if (arr == null || arr.length() == 0) {
            return null;
        }
        List<CardBean> list = new ArrayList<CardBean>();
        JSONObject obj;
        int l = arr.length();
        for (int i = 0; i < l; i++) {
            obj = arr.getJSONObject(i);
            if (obj == null)
                continue;

            CardBean cBean = new CardBean();
            cBean.setCardId(JsonUtil.parseJsonBykey(obj, "id"));
            cBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            cBean.setIs_title(JsonUtil.parseJsonBykey(obj, "is_title"));
            cBean.setValidtime(JsonUtil.parseJsonBykey(obj, "cardbg"));
            // contentnumber is kept in cNum because it later decides whether the content items are
            // parsed at all.
            String cNum = JsonUtil.parseJsonBykey(obj, "contentnumber");
            cBean.setContentnumber(cNum);
            cBean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            cBean.setUpdate_time(JsonUtil.parseJsonBykey(obj, "update_time"));
            cBean.setIs_html(JsonUtil.parseJsonBykey(obj, "is_html"));
            String htmlText = JsonUtil.parseJsonBykey(obj, "htmltext");
            cBean.setHtmltext(htmlText);
            cBean.setHtmlWidth(JsonUtil.parseJsonBykey(obj, "htmlwidth"));
            cBean.setHtmlHeigh(JsonUtil.parseJsonBykey(obj, "htmlheight"));
            cBean.setIs_front_title(JsonUtil.parseJsonBykey(obj, "is_front_title"));
            cBean.setFront_color(JsonUtil.parseJsonBykey(obj, "front_color"));
            cBean.setChange_type(JsonUtil.parseJsonBykey(obj, "change_type"));
            cBean.setDisplay_num(JsonUtil.parseJsonBykey(obj, "display_num"));

            String more_link = JsonUtil.parseJsonBykey(obj, "more_link");
            // Only a more_link that holds a comma is treated as a packed list of key=value pairs;
            // a single value is stored as is in the else branch. If loadMorelink did not find a
            // key, the map returns null for it, and that field is set to null.
            if (!Util.isEmpty(more_link) && more_link.contains(",")) {
                try {
                    Map<String, String> loadMorelink = loadMorelink(more_link);
                    cBean.setMore_link(loadMorelink.get("moreLink"));
                    cBean.setMoreText(loadMorelink.get("moreText"));
                    cBean.setShowChange(loadMorelink.get("showChange"));
                    cBean.setShowMore(loadMorelink.get("showMore"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                cBean.setMore_link(JsonUtil.parseJsonBykey(obj, "more_link"));
            }
            // An empty dingbian_outer_show defaults to "1", an empty dingbian_inner_show to "0".
            cBean.setDingbian_outer_show(TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "dingbian_outer_show")) ? "1" : JsonUtil.parseJsonBykey(obj, "dingbian_outer_show"));
            cBean.setDingbian_inner_show(TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "dingbian_inner_show")) ? "0" : JsonUtil.parseJsonBykey(obj, "dingbian_inner_show"));

            try {
                // A non-empty string value is taken as the sign that title_icon exists before it
                // is read as an object; if the value is not an object, getJSONObject throws and
                // the card simply has no icon.
                String indexpic = JsonUtil.parseJsonBykey(obj, "title_icon");
                if (!Util.isEmpty(indexpic)) {
                    JSONObject indexObj = obj.getJSONObject("title_icon");
                    if (indexObj != null) {
                        // The icon URL is the plain join of four parts, for example host "h/", dir
                        // "d/", filepath "p/" and filename "i.png" give "h/d/p/i.png".
                        String url = JsonUtil.parseJsonBykey(indexObj, "host") + JsonUtil.parseJsonBykey(indexObj, "dir") + JsonUtil.parseJsonBykey(indexObj, "filepath") + JsonUtil.parseJsonBykey(indexObj, "filename");
                        cBean.setTitle_icon(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts as an empty list, so a card whose contentnumber is empty or "0" still carries
            // a non-null list that ads can be added to. When parseCardItem runs but finds no
            // content array, it returns null and that null replaces the empty list.
            List<CardItemBean> cardItems = new ArrayList<CardItemBean>();
            try {
                //解析cardItem前,判断cNum是否为null 或者 0 重要
                if (!TextUtils.isEmpty(cNum) && !cNum.equals("0")) {
                    cardItems = parseCardItem(fdb, obj, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Looks for the first content item whose cssid is "17"; that cssid may come from
                // the item's param object, which parseCardItem lets override the top-level value.
                // With no match, slide_index stays -1 and the ads go to the end of the list. If
                // cardItems is null here, size() throws, the catch below swallows it, and the card
                // keeps a null item list without ads.
                int slide_index = -1;
                for (int j = 0, k = cardItems.size(); j < k; j++) {
                    if (TextUtils.equals("17", cardItems.get(j).getCssid())) {
                        slide_index = j;
                        break;
                    }
                }
                // The ads array is parsed even when content was skipped; a card without ads gets
                // null here and its items stay as they are.
                List<CardItemBean> adItems = parseCardItem(fdb, obj, true);
                if (adItems != null && adItems.size() > 0) {
                    if (slide_index == -1) {
                        cardItems.addAll(adItems);
                    } else {
                        // Each ad becomes a CardPicBean marked as an ad. Its ad_id is used as both
                        // id and ad_id, its material URL as the picture URL, and its ad link as
                        // both outlink and ad_outlink, so the slide can show ads among its
                        // pictures. Example: a slide with 3 child pictures and 2 ads ends with 5
                        // children, with the ads last, in ad order.
                        CardItemBean slideItem = cardItems.get(slide_index);
                        ArrayList<CardPicBean> ad_pics = new ArrayList<>();
                        for (CardItemBean adbean : adItems) {
                            CardPicBean pic = new CardPicBean();
                            pic.setId(adbean.getAd_id());
                            pic.setAd_id(adbean.getAd_id());
                            pic.setTitle(adbean.getTitle());
                            pic.setBrief(adbean.getBrief());
                            pic.setAd_title(adbean.getAd_title());
                            pic.setAd_brief(adbean.getAd_brief());
                            pic.setUrl(adbean.getMaterial());
                            pic.setOutlink(adbean.getAd_outlink());
                            pic.setAd_outlink(adbean.getAd_outlink());
                            pic.setImptracker(adbean.getImptracker());
                            pic.setClktracker(adbean.getClktracker());
                            pic.setAD(true);
                            ad_pics.add(pic);
                        }
                        // If the slide item has no childs_data list, this call throws and the
                        // catch drops every ad for this card.
                        slideItem.getChilds_data().addAll(ad_pics);
                        // Removing and reinserting the same object at slide_index leaves the
                        // list's size and order unchanged.
                        cardItems.remove(slide_index);
                        cardItems.add(slide_index, slideItem);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cBean.setCardItems(cardItems);
            list.add(cBean);
        }
        return list;
    }

    /**
     * Splits a comma-separated string of key=value pairs into a map; keys other than the four
     * parseCard reads are stored but not used there. Example:
     * "moreLink=page,moreText=More,showMore=1" gives moreLink "page", moreText "More" and showMore
     * "1".
     */
    public static Map<String, String> loadMorelink(String data) {
        Map<String, String> tag_columns = new HashMap<String, String>();
        try {
            String[] link_column = data.split(",");
            for (String column : link_column) {
                // The moreLink segment is handled by stripping the prefix rather than splitting,
                // so any '=' inside the link survives: "moreLink=a?x=1" stores "a?x=1".
                if (column.contains("moreLink=")) {
                    tag_columns.put("moreLink", column.replace("moreLink=", ""));
                } else {
                    // Other segments split on '=' and only the first two parts count, so "a=b=c"
                    // stores a with the value b. A segment without '=' throws on columnarray[1],
                    // and the empty catch returns only the pairs read before it.
                    String[] columnarray = column.split("=");
                    tag_columns.put(columnarray[0], columnarray[1]);
                }
            }
        } catch (Exception e) {
        }
        return tag_columns;
    }


    /**
     * Reads totalObj's "ads" array when isAd is true and its "content" array otherwise, returning
     * null when that array is absent or empty. Each element becomes one CardItemBean, in order;
     * the FinalDb is only queried here, never written.
     */
    public static List<CardItemBean> parseCardItem(FinalDb fdb, JSONObject totalObj, boolean isAd) throws Exception {
        JSONArray arr = null;
        if (isAd) {
            arr = totalObj.optJSONArray("ads");
        } else {
            arr = totalObj.optJSONArray("content");
        }

        if (arr == null || arr.length() == 0) {
            return null;
        }
        List<CardItemBean> list = new ArrayList<CardItemBean>();
        JSONObject obj;
        int l = arr.length();
        // An element that is not an object makes getJSONObject throw out of this method; parseCard
        // catches it, so that card loses all its items or all its ads.
        for (int i = 0; i < l; i++) {
            obj = arr.getJSONObject(i);
            if (obj == null)
                continue;

            CardItemBean iBean = new CardItemBean();
            // The tag is "_" plus the card title when the card's is_title is "1", and "_" plus a
            // fixed label otherwise; for example, is_title "1" with title "News" gives "_News".
            iBean.setItemTag("_" + (TextUtils.equals("1", totalObj.optString("is_title")) ? totalObj.optString("title") : "列表"));
            String content_id = JsonUtil.parseJsonBykey(obj, "content_id");
            iBean.setContent_id(content_id);
            iBean.setCardId(JsonUtil.parseJsonBykey(obj, "cardid"));
            iBean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            iBean.setModule_name(JsonUtil.parseJsonBykey(obj, "module_name"));
            iBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            iBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            iBean.setSource_from(JsonUtil.parseJsonBykey(obj, "source_from"));
            iBean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            iBean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            iBean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            iBean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            iBean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
            iBean.setTag(JsonUtil.parseJsonBykey(obj, "tag"));
            iBean.setTag_color(JsonUtil.parseJsonBykey(obj, "tag_color"));
            iBean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));//视频直播
            iBean.setLive_status(JsonUtil.parseJsonBykey(obj, "live_status"));
            iBean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
            try {
                // 转义单引号,避免拼接进查询条件
                List<DBReadedBean> rs = fdb.findAllByWhere(DBReadedBean.class, "dataId='" + String.valueOf(content_id).replace("'", "''") + "'");
                // A match marks the item as read and records its content_id in the shared
                // Variable.READED_ITEM_IDS. An empty result makes rs.get(0) throw, and the empty
                // catch then leaves setRead uncalled, as it does for any database error.
                if (rs != null && rs.get(0) != null) {
                    iBean.setRead(true);
                    Variable.READED_ITEM_IDS.add(content_id);
                } else {
                    iBean.setRead(false);
                }
            } catch (Exception e) {
            }
            try {
                // The same presence test as title_icon is used here; the index picture is kept as
                // a full CardPicBean through parsePic, not just as a URL.
                String indexpic = JsonUtil.parseJsonBykey(obj, "indexpic");
                if (!Util.isEmpty(indexpic)) {
                    JSONObject indexObj = obj.getJSONObject("indexpic");
                    if (indexObj != null) {
                        iBean.setIndexpic(parsePic(indexObj));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            iBean.setSubscribe_name(JsonUtil.parseJsonBykey(obj, "subscribe_name"));
            try {
                // The same presence test applies to subscribe_logo, but the logo is kept only as
                // the joined URL string.
                String indexpic = JsonUtil.parseJsonBykey(obj, "subscribe_logo");
                if (!Util.isEmpty(indexpic)) {
                    JSONObject indexObj = obj.getJSONObject("subscribe_logo");
                    iBean.setSubscribe_logo(JsonUtil.parseJsonBykey(indexObj, "host") + JsonUtil.parseJsonBykey(indexObj, "dir") + JsonUtil.parseJsonBykey(indexObj, "filepath") + JsonUtil.parseJsonBykey(indexObj, "filename"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String childs_data = JsonUtil.parseJsonBykey(obj, "childs_data");
                if (!Util.isEmpty(childs_data)) {
                    // Each element of childs_data goes through parsePic. A failure on any element
                    // skips setChilds_data for the whole item, so the children read before it are
                    // dropped too.
                    JSONArray childArr = obj.getJSONArray("childs_data");
                    if (childArr != null && childArr.length() > 0) {
                        List<CardPicBean> childDatas = new ArrayList<CardPicBean>();
                        JSONObject cObj;
                        int s = childArr.length();
                        for (int k = 0; k < s; k++) {
                            cObj = childArr.getJSONObject(k);
                            if (cObj != null) {
                                childDatas.add(parsePic(cObj));
                            }
                        }
                        iBean.setChilds_data(childDatas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ad items also copy title and brief into ad_title and ad_brief, and take their
            // outlink from the "link" key; parseCard reads these fields when it folds ads into a
            // slide.
            iBean.setAD(isAd);
            if (isAd) {
                iBean.setAd_id(JsonUtil.parseJsonBykey(obj, "ad_id"));
                iBean.setAd_outlink(JsonUtil.parseJsonBykey(obj, "link"));
                iBean.setAd_title(JsonUtil.parseJsonBykey(obj, "title"));
                iBean.setAd_brief(JsonUtil.parseJsonBykey(obj, "brief"));
                iBean.setImptracker(JsonUtil.parseJsonBykey(obj, "imptracker"));
                iBean.setClktracker(JsonUtil.parseJsonBykey(obj, "clktracker"));
                try {
                    // If material is missing or not an object, getJSONObject throws and the empty
                    // catch leaves material unset, so a folded ad picture gets that unset URL.
                    JSONObject materialObj = obj.getJSONObject("material");
                    if (materialObj != null) {
                        iBean.setMaterial(JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir") + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename"));
                    }
                } catch (Exception e) {
                }
            }

            try {
                // A param object, when present, overrides the cssid read from the item's top
                // level, and that is the value parseCard compares with "17". Without param,
                // getJSONObject throws and the empty catch keeps the earlier cssid.
                JSONObject paramObj = obj.getJSONObject("param");
                if (paramObj != null) {
                    iBean.setCssid(JsonUtil.parseJsonBykey(paramObj, "cssid"));
                    iBean.setCard_mark(JsonUtil.parseJsonBykey(paramObj, "card_mark"));
                    iBean.setCard_mark_color(JsonUtil.parseJsonBykey(paramObj, "card_mark_color"));
                }
            } catch (Exception e) {

            }

            list.add(iBean);
        }
        return list;
    }

    /**
     * Builds one picture bean from an image object; its URL joins host, dir, filepath and
     * filename. For example "h/", "d/", "p/" and "a.jpg" give "h/d/p/a.jpg". Only the catalog
     * labels and the subscribe logo are guarded, so a failure in them leaves the rest of the bean
     * filled.
     */
    public static CardPicBean parsePic(JSONObject indexObj) {
        String url = JsonUtil.parseJsonBykey(indexObj, "host") + JsonUtil.parseJsonBykey(indexObj, "dir") + JsonUtil.parseJsonBykey(indexObj, "filepath") + JsonUtil.parseJsonBykey(indexObj, "filename");

        String imgwidth = JsonUtil.parseJsonBykey(indexObj, "imgwidth");
        String imgheight = JsonUtil.parseJsonBykey(indexObj, "imgheight");

        String id = JsonUtil.parseJsonBykey(indexObj, "id");
        String title = JsonUtil.parseJsonBykey(indexObj, "title");
        String brief = JsonUtil.parseJsonBykey(indexObj, "brief");
        String outlink = JsonUtil.parseJsonBykey(indexObj, "outlink");
        String duration = JsonUtil.parseJsonBykey(indexObj, "duration");//视频直播
        CardPicBean pBean = new CardPicBean();
        pBean.setUrl(url);
        pBean.setImgheight(imgheight);
        pBean.setImgwidth(imgwidth);
        pBean.setId(id);
        pBean.setTitle(title);
        pBean.setBrief(brief);
        pBean.setOutlink(outlink);
        pBean.setDuration(duration);
        pBean.setModule_id(JsonUtil.parseJsonBykey(indexObj, "module_id"));
        pBean.setClick_num(JsonUtil.parseJsonBykey(indexObj, "click_num"));

        try {
            // Corner labels sit two levels down, under catalog and then label; if either level is
            // missing or not an object, both labels stay unset.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(indexObj, "catalog"))) {
                JSONObject cataObj = indexObj.getJSONObject("catalog");
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(cataObj, "label"))) {
                    JSONObject lableObj = cataObj.getJSONObject("label");
                    pBean.setLable_left_down(JsonUtil.parseJsonBykey(lableObj, "label_left_down"));
                    pBean.setLable_right_up(JsonUtil.parseJsonBykey(lableObj, "label_right_up"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pBean.setIs_live(JsonUtil.parseJsonBykey(indexObj, "is_live"));
        pBean.setLive_status(JsonUtil.parseJsonBykey(indexObj, "live_status"));
        pBean.setComment_num(JsonUtil.parseJsonBykey(indexObj, "comment_num"));
        pBean.setSubscribe_name(JsonUtil.parseJsonBykey(indexObj, "subscribe_name"));
        pBean.setCreate_time(JsonUtil.parseJsonBykey(indexObj, "create_time"));
        try {
            String indexpic = JsonUtil.parseJsonBykey(indexObj, "subscribe_logo");
            if (!Util.isEmpty(indexpic)) {
                JSONObject subscribe_logo = indexObj.getJSONObject("subscribe_logo");
                pBean.setSubscribe_logo(JsonUtil.parseJsonBykey(subscribe_logo, "host") + JsonUtil.parseJsonBykey(subscribe_logo, "dir") + JsonUtil.parseJsonBykey(subscribe_logo, "filepath") + JsonUtil.parseJsonBykey(subscribe_logo, "filename"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pBean;
    }

    /**
     * 解析股票数据
     */
    public static List<StackBean> parseStack(String data) {
        // Returns null for an empty array. If the text is not a JSON array, or an element is not
        // an object, the JSONException is caught and the list built up to that point is returned,
        // so callers can get null, an empty list or a partial list.
        List<StackBean> list = new ArrayList<StackBean>();

        try {
            JSONArray arr = new JSONArray(data);
            if (arr == null || arr.length() == 0) {
                return null;
            }
            JSONObject objbean;
            int l = arr.length();
            for (int i = 0; i < l; i++) {
                objbean = arr.getJSONObject(i);
                // Each quote goes through getStackBean, which catches its own failures and may
                // return a partly filled bean.
                list.add(getStackBean(objbean));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 解析bean
     */
    private static StackBean getStackBean(JSONObject obj) {
        // Fills the plain fields first and returns early if that step fails, then computes the
        // change text in a second guarded step, so a bad close price loses only range and rise.
        StackBean bean = new StackBean();
        String nowPrice;
        String maxPrice;
        String minPrice;
        String yestodayClosePrice;
        try {
            nowPrice = JsonUtil.parseJsonBykey(obj, "nowPrice");

            maxPrice = JsonUtil.parseJsonBykey(obj, "maxPrice");
            minPrice = JsonUtil.parseJsonBykey(obj, "minPrice");
            yestodayClosePrice = JsonUtil.parseJsonBykey(obj, "yestodayClosePrice");

            bean.setCode(JsonUtil.parseJsonBykey(obj, "code"));
            bean.setMaxPrice(maxPrice);
            bean.setMinPrice(minPrice);
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            // nowPrice is the only field turned into a number in this block. If Float.valueOf
            // cannot parse it, the early return leaves only code, maxPrice, minPrice and name set,
            // because those setters ran before this line.
            bean.setNowPrice(ConvertUtils.round(Float.valueOf(nowPrice), 2) + "");
            bean.setTime(JsonUtil.parseJsonBykey(obj, "time"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setTodayOpenPrice(JsonUtil.parseJsonBykey(obj, "todayOpenPrice"));
            bean.setTradeAmount(JsonUtil.parseJsonBykey(obj, "tradeAmount"));
            bean.setTradeNum(JsonUtil.parseJsonBykey(obj, "tradeNum"));
            bean.setYestodayClosePrice(JsonUtil.parseJsonBykey(obj, "yestodayClosePrice"));
        } catch (Exception e1) {
            return bean;
        }
        try {
            /**
             * 计算两个数的涨跌员均值和百均值
             */
            float nowPrice_f = Float.valueOf(nowPrice);
            // If yestodayClosePrice cannot be parsed, this block throws before range and rise are
            // set, and the bean keeps the fields from the first block.
            float yestodayClosePrice_f = Float.valueOf(yestodayClosePrice);
            // The change is now minus yesterday's close, rounded to 2 places, and the percent is
            // that change over the close times 100, also rounded. Example: now 10.50 and close
            // 10.00 give 0.5 and 5.0.
            double now_yestodayClosePrice = ConvertUtils.round(nowPrice_f - yestodayClosePrice_f, 2); //涨跌员
            double now_yestodayClosePrice_p = ConvertUtils.round((float) (now_yestodayClosePrice / yestodayClosePrice_f * 100), 2); //涨跌员百数
            //判断正负增长
            String index = (now_yestodayClosePrice >= 0) ? "+" : "-";
            // The sign is taken once from the change and placed before the absolute values of both
            // numbers. So 10.50 against 10.00 gives "+0.5 +5.0%" with rise true, and 9.50 gives
            // "-0.5 -5.0%" with rise false; a zero change counts as a rise and gets "+".
            String range = index + Math.abs(now_yestodayClosePrice);
            String per = index + Math.abs(now_yestodayClosePrice_p);
            bean.setRange(range + " " + per + "%");
            bean.setRise(now_yestodayClosePrice >= 0);
        } catch (Exception ee) {
        }
        return bean;
    }

    /**
     * Builds one detail bean per array element for a help list. Parts read inside their own try
     * blocks fail alone. An error outside them, such as text that is not a JSON array, is caught
     * by the outer catch, which returns the beans added so far, so the result is never null.
     */
    public static ArrayList<CardHelpListDetailBean> getHelpListWithAnswer(String data) {
        ArrayList<CardHelpListDetailBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            JSONObject obj;
            CardHelpListDetailBean bean;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                obj = array.optJSONObject(i);
                bean = new CardHelpListDetailBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setAccount_name(JsonUtil.parseJsonBykey(obj, "account_name"));
                bean.setIsPush(JsonUtil.parseJsonBykey(obj, "is_push"));
                bean.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                bean.setAttention_num(JsonUtil.parseJsonBykey(obj, "attention_num"));
                bean.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                bean.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(obj, "account_id"));
                bean.setIs_reply(JsonUtil.parseJsonBykey(obj, "is_reply"));
                bean.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));
                bean.setStatus_name(JsonUtil.parseJsonBykey(obj, "status_name"));
                bean.setState(JsonUtil.parseJsonBykey(obj, "state"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setReplyId(JsonUtil.parseJsonBykey(obj, "reply_id"));
                bean.setTopNum(JsonUtil.parseJsonBykey(obj, "top_num"));
                //这个是回答信息
                if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj,"reply"))){
                    // A non-empty reply marks an answered entry, whose answer fields come from the
                    // reply_* keys. Otherwise the else branch fills the same reply setters from
                    // the comment_data object, so the bean exposes either an answer or a comment
                    // through one set of fields.
                    bean.setReplyUserName(JsonUtil.parseJsonBykey(obj, "reply_user_name"));
                    bean.setReplyTime(JsonUtil.parseJsonBykey(obj, "reply_time"));
                    bean.setReply(JsonUtil.parseJsonBykey(obj, "reply"));
                    //回复的图片
                    try {
                        // If reply_pic is absent, optJSONArray returns null and length() throws,
                        // so setReplyPic is not called; every optional array below follows the
                        // same pattern.
                        JSONArray replyArray = obj.optJSONArray("reply_pic");
                        ArrayList<String> replyPics = new ArrayList<>();
                        for(int j = 0,length1 = replyArray.length();j<length1;j++){

                            JSONObject replyPicObj = replyArray.optJSONObject(j);
                            StringBuilder sb = new StringBuilder();
                            sb.append(JsonUtil.parseJsonBykey(replyPicObj, "host"))
                                    .append(JsonUtil.parseJsonBykey(replyPicObj, "dir"))
                                    .append(JsonUtil.parseJsonBykey(replyPicObj, "filepath"))
                                    .append(JsonUtil.parseJsonBykey(replyPicObj, "filename"));

                            replyPics.add(sb.toString());

                        }

                        bean.setReplyPic(replyPics);
                    } catch (Exception e) {
                    }

                    //回复视频
                    try {
                        JSONArray replyVideoArray = obj.optJSONArray("reply_video");
                        // Only the first reply_video entry is read; its cover image is guarded on
                        // its own, so a missing img still lets m3u8, is_audio and duration be set.
                        JSONObject replyVideoObj = replyVideoArray.optJSONObject(0); //url来源与此对象
                        //图片来源
                        try {
                            JSONObject imgObj = replyVideoObj.optJSONObject("img");

                            StringBuilder sb1 = new StringBuilder();
                            sb1.append(JsonUtil.parseJsonBykey(imgObj, "host"))
                                    .append(JsonUtil.parseJsonBykey(imgObj, "dir"))
                                    .append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
                                    .append(JsonUtil.parseJsonBykey(imgObj, "filename"));
                            bean.setReplyVideoPic(sb1.toString());


                        } catch (Exception e) {

                        }
                        bean.setReplyM3u8(JsonUtil.parseJsonBykey(replyVideoObj, "m3u8"));
                        bean.setReplyIsAudio(JsonUtil.parseJsonBykey(replyVideoObj, "is_audio"));
                        bean.setReplyDuration(JsonUtil.parseJsonBykey(replyVideoObj, "duration"));
                    } catch (Exception e) {

                    }
                    try {
                        // Runs after the reply_video block and writes the same three fields, so a
                        // reply_video_audio entry overrides the video's m3u8, is_audio and
                        // duration. When it is absent, the null array throws and the video values
                        // stay.
                        JSONArray replyVideoAudioArray = obj.optJSONArray("reply_video_audio");
                        JSONObject replyAudioObj = replyVideoAudioArray.optJSONObject(0);
                        bean.setReplyM3u8(JsonUtil.parseJsonBykey(replyAudioObj, "m3u8"));
                        bean.setReplyIsAudio(JsonUtil.parseJsonBykey(replyAudioObj, "is_audio"));
                        bean.setReplyDuration(JsonUtil.parseJsonBykey(replyAudioObj, "duration"));
                    } catch (Exception e) {
                    }

                    //回复头像
                    try {
                        JSONObject replyObj = obj.optJSONObject("reply_avatar");
                        StringBuilder sb = new StringBuilder();
                        sb.append(JsonUtil.parseJsonBykey(replyObj, "host"))
                                .append(JsonUtil.parseJsonBykey(replyObj, "dir"))
                                .append(JsonUtil.parseJsonBykey(replyObj, "filepath"))
                                .append(JsonUtil.parseJsonBykey(replyObj, "filename"));

                        bean.setReplyAvatar(sb.toString());
                    } catch (Exception e) {
                    }

                }else{

                    // 评论数据
                    try {
                        // The comment_data fields map onto the reply setters: member_name becomes
                        // the reply user name, content the reply text and create_time the reply
                        // time. A missing comment_data object throws on the nested reads, and the
                        // outer catch skips the whole comment part.
                        JSONObject commentObj = obj.optJSONObject("comment_data");
                        bean.setReplyMemberId(JsonUtil.parseJsonBykey(commentObj, "member_id"));
                        bean.setReply(JsonUtil.parseJsonBykey(commentObj, "content"));
                        bean.setReplyUserName(JsonUtil.parseJsonBykey(commentObj, "member_name"));
                        bean.setReplyTime(JsonUtil.parseJsonBykey(commentObj, "create_time"));

                        //评论头像
                        try {
                            JSONObject memberObj = commentObj.optJSONObject("member_avatar");
                            StringBuilder sb = new StringBuilder();
                            sb.append(JsonUtil.parseJsonBykey(memberObj, "host"))
                                    .append(JsonUtil.parseJsonBykey(memberObj, "dir"))
                                    .append(JsonUtil.parseJsonBykey(memberObj, "filepath"))
                                    .append(JsonUtil.parseJsonBykey(memberObj, "filename"));

                            bean.setReplyAvatar(sb.toString());
                        } catch (Exception e) {
                        }
                        //评论图片
                        try {
                            // Comment pictures go into the same reply picture list that reply_pic
                            // fills for answers.
                            JSONArray picArray = commentObj.optJSONArray("pic");
                            ArrayList<String> pics = new ArrayList<>();
                            for(int j = 0,length1 = picArray.length();j<length1;j++){
                                JSONObject picObj = picArray.optJSONObject(j);
                                StringBuilder sb = new StringBuilder();
                                sb.append(JsonUtil.parseJsonBykey(picObj, "host"))
                                        .append(JsonUtil.parseJsonBykey(picObj, "dir"))
                                        .append(JsonUtil.parseJsonBykey(picObj, "filepath"))
                                        .append(JsonUtil.parseJsonBykey(picObj, "filename"));
                                pics.add(sb.toString());
                            }
                            bean.setReplyPic(pics);
                        } catch (Exception e) {
                        }
                        //评论视频
                        try {
                            JSONArray videoArray = commentObj.optJSONArray("video");
                            JSONObject videoObj = videoArray.optJSONObject(0);
                            JSONObject imgObj;
                            StringBuilder sb;
                            try {
                                imgObj = videoObj.optJSONObject("img");
                                sb = new StringBuilder();
                                sb.append(JsonUtil.parseJsonBykey(imgObj, "host"))
                                        .append(JsonUtil.parseJsonBykey(imgObj, "dir"))
                                        .append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
                                        .append(JsonUtil.parseJsonBykey(imgObj, "filename"));
                                bean.setReplyVideoPic(sb.toString());
                            } catch (Exception e) {

                            }
                            bean.setReplyM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                            bean.setReplyIsAudio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                            bean.setReplyDuration(JsonUtil.parseJsonBykey(videoObj, "duration"));

                        } catch (Exception e) {

                        }

                        //视频音频
                        try {
                            // The key vodeo_audio is read as written; as in the reply branch, an
                            // entry here overrides the video values set just above.
                            JSONArray audioArray = commentObj.optJSONArray("vodeo_audio");
                            JSONObject audioObj = audioArray.optJSONObject(0);
                            bean.setReplyM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                            bean.setReplyIsAudio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                            bean.setReplyDuration(JsonUtil.parseJsonBykey(audioObj, "duration"));
                        } catch (Exception e) {
                        }


                    } catch (Exception e) {

                    }
                }

                try {
                    // From here on, the entry's own author avatar, pictures and media are read for
                    // both answered and commented entries.
                    JSONObject memberObj = obj.optJSONObject("member_avatar");
                    StringBuilder sb = new StringBuilder();
                    sb.append(JsonUtil.parseJsonBykey(memberObj, "host"))
                            .append(JsonUtil.parseJsonBykey(memberObj, "dir"))
                            .append(JsonUtil.parseJsonBykey(memberObj, "filepath"))
                            .append(JsonUtil.parseJsonBykey(memberObj, "filename"));

                    bean.setMember_avatar(sb.toString());
                } catch (Exception e) {
                }

                try {
                    // pic is read twice: here into URL strings for setPic, and below into
                    // ImageData objects with sizes for setPicImageData.
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<String> pics = new ArrayList<>();
                    for(int j = 0,length1 = picArray.length();j<length1;j++){

                        JSONObject picObj = picArray.optJSONObject(j);
                        StringBuilder sb = new StringBuilder();
                        sb.append(JsonUtil.parseJsonBykey(picObj, "host"))
                                .append(JsonUtil.parseJsonBykey(picObj, "dir"))
                                .append(JsonUtil.parseJsonBykey(picObj, "filepath"))
                                .append(JsonUtil.parseJsonBykey(picObj, "filename"));

                        pics.add(sb.toString());

                    }

                    bean.setPic(pics);
                } catch (Exception e) {
                }

                try {
                    JSONArray videoArray = obj.optJSONArray("video");
                    JSONObject videoObj = videoArray.optJSONObject(0); //url来源与此对象

                    //图片来源
                    try {
                        JSONObject imgObj = videoObj.optJSONObject("img");

                        StringBuilder sb = new StringBuilder();
                        sb.append(JsonUtil.parseJsonBykey(imgObj, "host"))
                                .append(JsonUtil.parseJsonBykey(imgObj, "dir"))
                                .append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
                                .append(JsonUtil.parseJsonBykey(imgObj, "filename"));

                        bean.setVideo_pic(sb.toString());
                    } catch (Exception e) {

                    }

                    bean.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {

                }
                try {
                    JSONArray picArray = obj.optJSONArray("pic");
                    ArrayList<ImageData> picsImageData = new ArrayList<ImageData>();
                    for(int j = 0,length1 = picArray.length();j<length1;j++){
                        JSONObject picObj = picArray.optJSONObject(j);
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename"));
                        try {
                            // Height is set only when imgheight exists, and is set to 0 if the
                            // conversion throws; width follows the same rule.
                            if (picObj.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        try {
                            if (picObj.has("imgwidth")) {
                                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            imageData.setWidth(0);
                        }
                        picsImageData.add(imageData);
                    }
                    bean.setPicImageData(picsImageData);
                } catch (Exception e) {
                }

                try {
                    JSONArray videoArray = obj.optJSONArray("video");
                    // Reads the same first video entry as the block above: m3u8 and is_audio are
                    // set again to the same values, and the cover image is wrapped in a
                    // one-element ImageData list. setVideoImageData is called only if building
                    // that image succeeds.
                    JSONObject videoObj = videoArray.optJSONObject(0); //url来源与此对象
                    ArrayList<ImageData> videosImageData = new ArrayList<ImageData>();
                    try {
                        JSONObject imgObj = videoObj.optJSONObject("img");
                        ImageData imageData = new ImageData();
                        imageData.setUrl(JsonUtil.parseJsonBykey(imgObj, "host") + JsonUtil.parseJsonBykey(imgObj, "dir") + JsonUtil.parseJsonBykey(imgObj, "filepath") + JsonUtil.parseJsonBykey(imgObj, "filename"));
                        try {
                            if (imgObj.has("imgheight")) {
                                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(imgObj, "imgheight")));
                            }
                        } catch (Exception e) {
                            imageData.setHeight(0);
                        }

                        try {
                            if (imgObj.has("imgwidth")) {
                                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(imgObj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            imageData.setWidth(0);
                        }
                        videosImageData.add(imageData);
                        bean.setVideoImageData(videosImageData);
                    } catch (Exception e) {
                    }

                    bean.setM3u8(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                } catch (Exception e) {

                }

                try {
                    JSONArray audioArray = obj.optJSONArray("vodeo_audio");
                    // Runs last, so a vodeo_audio entry replaces the m3u8 and is_audio taken from
                    // video; when it is absent, the null array throws and the video values remain.
                    JSONObject audioObj = audioArray.optJSONObject(0); //url来源与此对象
                    bean.setM3u8(JsonUtil.parseJsonBykey(audioObj, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(audioObj, "is_audio"));
                } catch (Exception e) {

                }
                list.add(bean);
            }
        } catch (Exception e) {

        }
        return list;
    }

}
