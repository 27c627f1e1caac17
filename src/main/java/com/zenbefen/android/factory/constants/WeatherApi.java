/*
 * Groups three public String key constants; it has no state or behavior.
 */
package com.zenbefen.android.factory.constants;

public class WeatherApi {
    public static final String AD_WEATHER = "ad_weather";
    public static final String RELATED_CONTENT = "related_content";

    public static final String CONSTELLATION = "constellation";
}
