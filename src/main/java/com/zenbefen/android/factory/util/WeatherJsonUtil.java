/*
 * Turns the weather server's JSON text into beans for the weather screens, city tiles, news lists
 * and ads. Each single-answer parser goes through first, which keeps only the answer's first
 * object and gives null for non-JSON text, an empty answer or an object carrying ErrorCode. The
 * list parsers instead walk every object that JsonUtil.getObjects returns. Shared helpers build
 * the air-quality and life index beans, the daily forecast list and picture beans.
 * getCityWeatherBean reuses the style-1 parse to fill a city tile, and a missing string field
 * comes back as "" through JsonUtil.parseJsonBykey.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherAdBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.bean.WeatherNewIndexBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the weather server's answers: a city's weather {city_name, nowTxt, now_tmp, now_sc, nowICon,
 * background, update_timestamp, audio_content, drsg_brf, drsg_txt, aqi {aqi, qlty, pm25, ...},
 * daily [{date, txt, tmpMax, tmpMin, icon_d}], life [{brf, txt}]}, news lists and ads.
 */
public class WeatherJsonUtil {

    /** The first object of the answer, or null for none or an error object. */
    private static JSONObject first(String json) {
        // An array answer gives its object elements in order and an object answer gives itself, so
        // for an array only element 0 is checked for ErrorCode and used.
        List<JSONObject> objects = JsonUtil.getObjects(json);
        if (objects.isEmpty() || objects.get(0).has("ErrorCode")) {
            return null;
        }
        return objects.get(0);
    }

    /**
     * Always returns a bean: a missing key gives a URL of "", a picture object gives its joined
     * parts, and a plain string is kept as it is.
     */
    private static ImageData image(JSONObject object, String key) {
        ImageData data = new ImageData();
        data.setUrl(JsonUtil.parseImageUrl(object, key));
        return data;
    }

    /**
     * Reads all ten fields from one object, so the same bean type serves the aqi block and each
     * life entry; fields the object lacks stay "".
     */
    private static WeatherNewIndexBean index(JSONObject object) {
        WeatherNewIndexBean bean = new WeatherNewIndexBean();
        bean.setAqi(JsonUtil.parseJsonBykey(object, "aqi"));
        bean.setQlty(JsonUtil.parseJsonBykey(object, "qlty"));
        bean.setPm25(JsonUtil.parseJsonBykey(object, "pm25"));
        bean.setPm10(JsonUtil.parseJsonBykey(object, "pm10"));
        bean.setNo2(JsonUtil.parseJsonBykey(object, "no2"));
        bean.setSo2(JsonUtil.parseJsonBykey(object, "so2"));
        bean.setCo(JsonUtil.parseJsonBykey(object, "co"));
        bean.setO3(JsonUtil.parseJsonBykey(object, "o3"));
        bean.setBrf(JsonUtil.parseJsonBykey(object, "brf"));
        bean.setTxt(JsonUtil.parseJsonBykey(object, "txt"));
        return bean;
    }

    /**
     * Returns an empty list, not null, when daily is missing or not an array, so
     * getCityWeatherBean's size check decides whether the tile gets a temperature.
     */
    private static List<WeatherDayBean> days(JSONObject object) {
        List<WeatherDayBean> list = new ArrayList<>();
        JSONArray array = object.optJSONArray("daily");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject day = array.optJSONObject(i);
            WeatherDayBean bean = new WeatherDayBean();
            bean.setDate(JsonUtil.parseJsonBykey(day, "date"));
            bean.setTxt(JsonUtil.parseJsonBykey(day, "txt"));
            bean.setTmpMax(JsonUtil.parseJsonBykey(day, "tmpMax"));
            bean.setTmpMin(JsonUtil.parseJsonBykey(day, "tmpMin"));
            bean.setIcon_d(image(day, "icon_d"));
            list.add(bean);
        }
        return list;
    }

    public static WeatherNewDataBean getWeatherNewBean(String json) {
        JSONObject object = first(json);
        if (object == null) {
            return null;
        }
        WeatherNewDataBean bean = new WeatherNewDataBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setCity_name(JsonUtil.parseJsonBykey(object, "city_name"));
        bean.setShare_url(JsonUtil.parseJsonBykey(object, "share_url"));
        bean.setUpdate_timestamp(JsonUtil.parseJsonBykey(object, "update_timestamp"));
        bean.setNowTxt(JsonUtil.parseJsonBykey(object, "nowTxt"));
        bean.setNow_tmp(JsonUtil.parseJsonBykey(object, "now_tmp"));
        bean.setNow_sc(JsonUtil.parseJsonBykey(object, "now_sc"));
        bean.setNowICon(image(object, "nowICon"));
        bean.setBackground(image(object, "background"));
        bean.setAudio_content(JsonUtil.parseJsonBykey(object, "audio_content"));
        // A missing or non-object aqi leaves the bean's index null rather than empty, so screens
        // must check it before reading qlty or pm25.
        bean.setAqiIndexBean(object.optJSONObject("aqi") == null ? null : index(object.optJSONObject("aqi")));
        bean.setDailyBean(days(object));
        List<WeatherNewIndexBean> life = new ArrayList<>();
        JSONArray array = object.optJSONArray("life");
        // A missing life array gives an empty list; an entry that is not an object still adds a
        // bean, with every field "", since parseJsonBykey treats a null object as empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            life.add(index(array.optJSONObject(i)));
        }
        bean.setLifeIndexBean(life);
        return bean;
    }

    /** The same answer as the style-1 page shows it, or null. */
    public static WeatherStye1Bean getWeatherStyle1Bean(String json) {
        JSONObject object = first(json);
        if (object == null) {
            return null;
        }
        WeatherStye1Bean bean = new WeatherStye1Bean();
        bean.setCity_name(JsonUtil.parseJsonBykey(object, "city_name"));
        bean.setNowTxt(JsonUtil.parseJsonBykey(object, "nowTxt"));
        bean.setNow_tmp(JsonUtil.parseJsonBykey(object, "now_tmp"));
        bean.setNow_sc(JsonUtil.parseJsonBykey(object, "now_sc"));
        // Unlike getWeatherNewBean, a missing background key gives null here instead of an
        // ImageData with an empty URL.
        bean.setBackground(object.has("background") ? image(object, "background") : null);
        bean.setDrsg_brf(JsonUtil.parseJsonBykey(object, "drsg_brf"));
        bean.setDrsg_txt(JsonUtil.parseJsonBykey(object, "drsg_txt"));
        bean.setAqiIndexBean(object.optJSONObject("aqi") == null ? null : index(object.optJSONObject("aqi")));
        bean.setDailyBean(days(object));
        return bean;
    }

    /** The city's tile: today's highest/lowest temperature and icon, or null. */
    public static WeatherCityBean getCityWeatherBean(String json, String cityName) {
        // Reuses the style-1 parse, so an error answer or non-JSON text makes the tile null too.
        WeatherStye1Bean weather = getWeatherStyle1Bean(json);
        if (weather == null) {
            return null;
        }
        WeatherCityBean bean = new WeatherCityBean();
        // The tile takes the caller's city name, not the answer's city_name.
        bean.setCity_name(cityName);
        List<WeatherDayBean> days = weather.getDailyBean();
        if (days != null && !days.isEmpty()) {
            // Only the first daily entry counts as today: tmpMax "30" and tmpMin "22" give
            // "30/22℃", and empty fields give "/℃".
            bean.setCity_temp(days.get(0).getTmpMax() + "/" + days.get(0).getTmpMin() + "℃");
            bean.setCity_img(days.get(0).getIcon_d().getUrl());
        }
        return bean;
    }

    public static List<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset) {
        List<NewsBean> list = new ArrayList<>();
        for (JSONObject object : JsonUtil.getObjects(json)) {
            // Error objects are dropped rather than failing the whole list, so an answer holding
            // only an error gives an empty list.
            if (object.has("ErrorCode")) {
                continue;
            }
            NewsBean bean = new NewsBean();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
            bean.setImgUrl(JsonUtil.parseImageUrl(object, "indexpic"));
            bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(object, "publish_time_stamp"));
            list.add(bean);
        }
        return list;
    }

    public static List<WeatherAdBean> getWeatherAdList(String json) {
        List<WeatherAdBean> list = new ArrayList<>();
        // Each object in the answer becomes one ad, whose material is a picture URL or the plain
        // string under that key.
        for (JSONObject object : JsonUtil.getObjects(json)) {
            WeatherAdBean bean = new WeatherAdBean();
            bean.setMaterial(JsonUtil.parseImageUrl(object, "material"));
            list.add(bean);
        }
        return list;
    }
}
