/*
 * Keeps a weather city list in two SharedPreferences files and fetches weather for one city
 * through DataRequestUtil. In the "weather" file each key is a city name and its long value the
 * time of its last update; the "citiyname" file holds one comma-separated "cities" string.
 * getWeatherInfo first posts any cached FinalDb copy, then refetches at most once an hour per
 * city, stores the new time, posts NEW and saves the response. Edit methods return SUCCESS, 0 when
 * commit fails, or -1 when they refuse.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

public class WeatherRequestUtil {
	private static Context mContext;
	/**
	 * Set to the time of getWeather's last successful response.
	 */
	private static long updateTime=0;
	
	public static Map<String, String> api_map;
	private SharedPreferences getPres(){
		return BaseApplication.getInstance().getSharedPreferences("weather", Context.MODE_PRIVATE);
	}
	private SharedPreferences getPres2(){
		return BaseApplication.getInstance().getSharedPreferences("citiyname", Context.MODE_PRIVATE);
	}
	public List<String> getAllCities(){
		List<String> list;
		try {
			// Spaces are removed before splitting, so "A, B" yields [A, B]; an empty value gives
			// an empty list.
			String citieslist = getPres2().getString("cities", "").replace(" ", "");
			if(citieslist.length()>0){
				if(citieslist.contains(",")){
					String[] cities = citieslist.split(",");
					list = new ArrayList<String>(Arrays.asList(cities));
				}else{
					list = new ArrayList<String>(Arrays.asList(new String[]{citieslist}));
				}
			}else{
				list = new ArrayList<String>();
			}
		} catch (Exception e) {
			list = new ArrayList<String>();
		}
		return list;
	}
	
	public int addAllCities(String cityNames){
		SharedPreferences preferences = getPres2();
		// Clears the whole file first, so cityNames replaces the stored list instead of being
		// appended.
		preferences.edit().clear().commit();
		String string = preferences.getString("cities", "");
		System.out.println(string);
		
		// Stored as given; getAllCities later strips spaces and splits on commas.
		return preferences.edit().putString("cities", cityNames).commit() ? SUCCESS : 0;
	}

	
	
	public List<String> getCustomerCities(){
		List<String> list;
		try {
			SharedPreferences preferences = getPres();
			// The keys of the "weather" file are the city names, returned in no guaranteed order.
			Set<String> set = preferences.getAll().keySet();
			List<String> datas = new ArrayList<String>(set);
			
			list = datas;
		} catch (Exception e) {
			list = new ArrayList<String>();
		}
		return list;
	}
	
	public int delCity(String cityName){
		SharedPreferences preferences = getPres();
		// Removing a name that is not stored still commits and returns SUCCESS.
		if(preferences.getAll().size()<=0){
			return -1;
		}
		return preferences.edit().remove(cityName).commit() ? SUCCESS : 0;
	}
	
	public int delCity2(String cityName){
		SharedPreferences preferences = getPres2();
		List<String> cities = getAllCities();
		// Refuses while the list holds one city or none.
		if(cities.size()<=1){
			return -1;
		}
		// Only the first matching entry is removed; an absent name rewrites the list unchanged.
		cities.remove(cityName);
		return preferences.edit().putString("cities", TextUtils.join(",", cities)).commit() ? SUCCESS : 0;
	}
	
	
	
	public int addCity(String cityName){
		SharedPreferences preferences = getPres();
		if(preferences.contains(cityName)){
			return -1;
		}
		// A stored time of 0 means never updated, which makes getWeatherInfo fetch at once.
		return preferences.edit().putLong(cityName, 0).commit() ? SUCCESS : 0;
	}
	
	public long getUpdateTime(String cityName){
		SharedPreferences preferences = getPres();
		return preferences.getLong(cityName, 0);
	}
	
	public void setUpdateTime(String cityName,long time){
		SharedPreferences preferences = getPres();
		preferences.edit().putLong(cityName, time).commit();
	}
	
	/**
	 * Used both as return codes of the edit methods and as Handler message codes.
	 */
	public static final int SUCCESS=1;
	public static final int FAIL=2;
	public static final int NEW=3;
	
	
	
	public void getWeatherInfo(final FinalDb db,final String cityName,final Handler handler) {
		final long updatetime = getUpdateTime(cityName);
		final String url = ConfigureUtils.getUrl(api_map, "constellation")+ "&city_name="+cityName;
		
		try {
			// The url doubles as the cache key, so cached data for this city is posted as SUCCESS
			// before any request, and NEW may follow.
			DBListBean bean = (DBListBean) Util.find(db, DBListBean.class, url);
			if(bean!=null){
				WeatherNewDataBean weather = WeatherJsonUtil.getWeatherNewBean(bean.getData());
				handler.obtainMessage(SUCCESS,weather).sendToTarget();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// refresh from the server at most once an hour per city
		if(System.currentTimeMillis()-updatetime>1000*60*60 || updatetime==0){
			try {
				DataRequestUtil mDataRequestUtil = DataRequestUtil.getInstance(BaseApplication.getInstance());
				mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					
					@Override
					public void successResponse(String response) {
						try {
							// The time is saved before parsing, so even an unparsable response
							// counts as this hour's update.
							setUpdateTime(cityName, System.currentTimeMillis());
							WeatherNewDataBean weathers = WeatherJsonUtil
									.getWeatherNewBean(response);
							handler.obtainMessage(NEW,weathers).sendToTarget();
							Util.save(db, DBListBean.class, response, url);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					
					@Override
					public void errorResponse(String error) {
						// The stored time is left unchanged on error, so the next call tries
						// again.
						handler.obtainMessage(FAIL, "无法获取天气信息")
						.sendToTarget();
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Always fetches, skipping the cache check and hour limit, and records the time in the static
	 * updateTime instead of per city; a failed parse also posts FAIL.
	 */
	public static void getWeather(final FinalDb db,final String cityName,final Handler handler) {
		try {
			String url = "http://weather.example/?m=Apiweather&c=index&a=getWeather&city_name=" + cityName
							+ "&_hgsecret=YOUR_HG_SECRET" +
									"&_hgsecretId=YOUR_HG_SECRET_ID";

			DataRequestUtil mDataRequestUtil = DataRequestUtil.getInstance(mContext);
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

						@Override
						public void successResponse(String response) {
							try {
								updateTime = System.currentTimeMillis();
								WeatherNewDataBean weathers = WeatherJsonUtil
										.getWeatherNewBean(response);
								handler.obtainMessage(NEW,
										weathers)
										.sendToTarget();
								Util.save(db, DBListBean.class, response, url);
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(
										FAIL,
										"未获取到天气信息，请再试一次")
										.sendToTarget();
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {

						@Override
						public void errorResponse(String error) {
							handler.obtainMessage(FAIL, "网络故障，请稍后再试~")
									.sendToTarget();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
