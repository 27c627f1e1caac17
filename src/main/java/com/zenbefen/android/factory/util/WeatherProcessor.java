package com.zenbefen.android.factory.util;

/**
 * The stored weather cities (getAllCities, addAllCities, getCustomerCities, addCity, delCity), as
 * WeatherRequestUtil keeps them in the preferences.
 */
public class WeatherProcessor extends WeatherRequestUtil {
}
