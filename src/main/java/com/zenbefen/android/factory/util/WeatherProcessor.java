package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored weather cities (getAllCities, addAllCities, getCustomerCities, addCity, delCity), as
 * WeatherRequestUtil keeps them in the preferences, and the weather of the user's city from the weather
 * module's "weather_index" request, handed to the handler as message SUCCESS (a list of WeatherBean,
 * or a WeatherCloudBean from the cloud service) or FAIL.
 */
public class WeatherProcessor extends WeatherRequestUtil {
    /**
     * Handler message codes. On SUCCESS obj holds the parsed result; on FAIL, the answer or the
     * error text, or nothing when parsing threw.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    /** The weather screens' city when none is stored or located: the configured city, or 南京. */
    public static String fallbackCity() {
        // A null or empty configured city falls back to the fixed name.
        return TextUtils.isEmpty(Variable.CITY_NAME) ? "南京" : Variable.CITY_NAME;
    }

    /** The located city's weather; with no location, that of the fallback city. */
    private String getUrl() {
        // The city is added with "&", so the weather_index URL is expected to carry a query
        // already.
        return ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getMultiValue(
                ConfigureUtils.getModuleData("weather"), "api", "")), "weather_index") + "&city_name="
                + (TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? fallbackCity() : Variable.LOCATION_CITY_NAME);
    }

    private void request(Context context, final Handler handler, final boolean cloud) {
        DataRequestUtil.getInstance(context).request(getUrl(), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An object answer is wrapped in a one-element array, so both shapes go
                    // through the same code: {...} becomes [{...}].
                    JSONArray array = response.trim().startsWith("[") ? new JSONArray(response)
                            : new JSONArray().put(new JSONObject(response));
                    // Only the first element is checked for ErrorCode. An empty array throws here
                    // and ends as FAIL with no obj.
                    if (array.getJSONObject(0).has("ErrorCode")) {
                        handler.obtainMessage(FAIL, response).sendToTarget();
                        return;
                    }
                    // Cloud mode reads only the first element; otherwise every element becomes a
                    // WeatherBean.
                    handler.obtainMessage(SUCCESS, cloud ? parseCloud(array.getJSONObject(0)) : parse(array)).sendToTarget();
                } catch (Exception e) {
                    // Any parse error, such as an element that is not an object, becomes FAIL with
                    // no obj.
                    handler.obtainMessage(FAIL).sendToTarget();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                handler.obtainMessage(FAIL, error).sendToTarget();
            }
        });
    }

    public void getWeather(Context context, Handler handler) {
        request(context, handler, false);
    }

    public void getCloudWeather(Context context, Handler handler) {
        request(context, handler, true);
    }

    /**
     * Throws when an element is not an object; request turns that into FAIL.
     */
    private static List<WeatherBean> parse(JSONArray array) throws Exception {
        List<WeatherBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            WeatherBean bean = new WeatherBean();
            bean.setCity_name(JsonUtil.parseJsonBykey(obj, "city_name"));
            bean.setTemp_range(JsonUtil.parseJsonBykey(obj, "temp_range"));
            bean.setWeather_brief(JsonUtil.parseJsonBykey(obj, "weather_brief"));
            List<String> images = new ArrayList<>();
            JSONArray urls = obj.optJSONArray("image_url_list");
            // A missing image_url_list gives an empty list.
            for (int j = 0; urls != null && j < urls.length(); j++) {
                images.add(urls.getString(j));
            }
            bean.setImage_url_list(images);
            list.add(bean);
        }
        return list;
    }

    /** The cloud service's answer: the city and its temperature now. */
    private static WeatherCloudBean parseCloud(JSONObject obj) {
        WeatherCloudBean bean = new WeatherCloudBean();
        bean.setCity_name(JsonUtil.parseJsonBykey(obj, "city_name"));
        bean.setNow_tmp(JsonUtil.parseJsonBykey(obj, "now_tmp"));
        return bean;
    }
}
