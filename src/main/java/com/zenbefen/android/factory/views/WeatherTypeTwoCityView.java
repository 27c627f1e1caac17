/*
 * Builds a scrolling weather page for one city: a background image and a half-transparent black
 * overlay sit under a pull-to-refresh scroller, and the scroller's content layout holds today's
 * conditions, a forecast chart, air quality, life indexes, a zodiac carousel with its horoscope,
 * ads and related news. The four-argument constructor inflates that layout and starts the ad and
 * related-news loads, plus the horoscope load after a one second background wait. show() starts
 * the weather request once, and onRefresh() repeats the weather and horoscope requests. Weather
 * results, horoscope results and a delayed chart redraw reach the views through the private
 * handler, while ads and news are set straight from their request callbacks. setFragment must
 * supply the fragment, the audio handler and the share sign before the play and share buttons are
 * used.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.WeatherTypeTwoFragment;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HoroscopeBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherAdBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.bean.WeatherNewIndexBean;
import com.zenbefen.android.factory.listeners.WeatherScrollListener;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.ui.views.gallery.FancyCoverFlow;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DateLunarUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HoroscopeJsonUtil;
import com.zenbefen.android.factory.util.ScreenShotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.util.WeatherRequestUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.gallery.FancyCoverFlowSampleAdapter;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class WeatherTypeTwoCityView extends RelativeLayout implements IXListViewListener{
	/**
	 * Cover-flow adapter fed with the twelve entries of images; created and attached in init().
	 */
	private FancyCoverFlowSampleAdapter adapter;
	/**
	 * Cache handle used for every cached lookup and save; set from Util.getFinalDb() in the
	 * four-argument constructor and replaced by whatever show() receives.
	 */
	private FinalDb fdb;
	private Context mContext;
	WeatherTypeTwoFragment fragment;
	private LayoutInflater mInflater;
	private View mContentView;
	private LinearLayout weather_report_horizontal_item_layout;
	private WeatherChartView chartView;
	public WeatherTypeTwoScrollerView mWeatherScrollerView;
	private FancyCoverFlow fancyCoverFlow;
	private NoScrollListview weather_attention_xlistview;
	private ImageView weatherBg1;
	/**
	 * Twelve zodiac drawables shown by the cover flow; the selected position, plus one, becomes
	 * the id sent by getAstrology().
	 */
	private int[] images = { R.drawable.weather_astrology_aquarius,
			R.drawable.weather_astrology_img_pisces,
			R.drawable.weather_astrology_img_aries,
			R.drawable.weather_astrology_img_taurus,
			R.drawable.weather_astrology_img_gemini,
			R.drawable.weather_astrology_img_cancer,
			R.drawable.weather_astrology_img_leo,
			R.drawable.weather_astrology_img_virgo,
			R.drawable.weather_astrology_img_libra,
			R.drawable.weather_astrology_img_scorpio,
			R.drawable.weather_astrology_img_sagittarius,
			R.drawable.weather_astrology_img_capricorn };
	/**
	 * Set by the first show() call so later show() calls do not request the weather again;
	 * onRefresh() does not check it.
	 */
	private boolean isLoad = false;
	private AttentionAdapter attentionAdapter;
	/**
	 * Selected cover-flow position; starts at 12 / 2 - 1 = 5 in init() and is updated by the
	 * selection listener.
	 */
	private int index;
	private boolean isDataInView = false;
	private DataRequestUtil mDataRequestUtil;
	/**
	 * Parsed horoscope list; getAstrology() may assign it on a background thread or in a request
	 * callback, and only its first element is used.
	 */
	private List<HoroscopeBean> beanList = new ArrayList<HoroscopeBean>();// 星系数据集合
	/**
	 * Horoscope currently displayed; written before SET_DATA_ASTROLOGY is sent and read by
	 * setAstrologyDataToView() in the handler.
	 */
	private HoroscopeBean horoscopeBean = new HoroscopeBean();
	private boolean isTodayAstrology = true;
	/**
	 * Value of the show_constellation setting; getAstrology() does nothing unless it equals "1".
	 */
	private String show_astrology = "";
	private String cityName;
	/**
	 * Message codes for the private handler; the handler acts on SET_DATA_ASTROLOGY and
	 * INVIDILATE, plus the codes 1 and 3 that carry weather data.
	 */
	private final int SET_DATA_CHART=11;
	private final int SET_DATA_ATTENTION=12;
	private final int SET_DATA_ASTROLOGY=13;
	private final int INVIDILATE=14;
	private String[] names = { "\u6469\u7faf\u5ea7", "\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7", "\u767d\u7f8a\u5ea7",
			"\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7",
			"\u5904\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7" };
	/**
	 * Configuration map passed to ConfigureUtils to build the ad, related-content URLs and read
	 * the horoscope switch.
	 */
	private Map<String, String> api_data;
	/**
	 * Passed on to Go2Util.goShareActivity when sharing; set through setFragment.
	 */
	String sign;
	public WeatherTypeTwoCityView(Context context) {
		super(context);
		mContext = context;
	}

	public WeatherTypeTwoCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * Only this constructor builds the view tree and starts the loads. The two shorter
	 * constructors leave the layout and the request helper unset. The ad, horoscope and
	 * related-news requests start here, with the cache handle fdb that show() later sets again.
	 */
	public WeatherTypeTwoCityView(Context context, AttributeSet attrs,String city_name,Map<String, String> api_data) {
		super(context, attrs);
		cityName=city_name;
		this.api_data=api_data;
		mContext = context;
		fdb = Util.getFinalDb();
		mInflater = LayoutInflater.from(mContext);
		// The scroller must exist before initView(), which adds the inflated content into its
		// dataView and then adds the scroller itself to this layout.
		mWeatherScrollerView = new WeatherTypeTwoScrollerView(mContext);
		// Pull-to-refresh callbacks from the scroller come back to onRefresh() and onLoadMore() of
		// this view.
		mWeatherScrollerView.setXListViewListener(this);
		// initView() has to run before init(), because init() configures the cover flow that
		// initView() looks up in the inflated layout, and the request helper it creates is needed
		// by the three loads that follow.
		initView();
		init();
		getWeather_ad();
		getAstrologyFromData();
		getRelativeContents();
	}
	/**
	 * Stores what the share and audio buttons need: goShare screenshots fragment.getActivity(),
	 * the play button sends to h, and sign goes to the share activity; call it before those
	 * buttons can be tapped.
	 */
	public void setFragment(WeatherTypeTwoFragment fragment,Handler h,String sign){
		this.fragment=fragment;
		this.record_handler=h;
		this.sign=sign;
	}
	private void init() {
		mDataRequestUtil = DataRequestUtil.getInstance(BaseApplication.getInstance());
		// Read once here, so a changed setting only takes effect for a newly built view.
		show_astrology = ConfigureUtils.getMultiValue(api_data,ConfigureUtils.api_map, "show_constellation",
				"weather/show_constellation","");
		adapter = new FancyCoverFlowSampleAdapter();
		adapter.setImages(images);
		fancyCoverFlow.setAdapter(adapter);
		fancyCoverFlow.setUnselectedAlpha(1.0f);
		fancyCoverFlow.setUnselectedSaturation(0.0f);
		fancyCoverFlow.setUnselectedScale(0.5f);
		// A negative spacing of -75 makes neighbouring covers overlap the selected one.
		fancyCoverFlow.setSpacing(-75);
		fancyCoverFlow.setMaxRotation(0);
		fancyCoverFlow.setScaleDownGravity(0.5f);
		// Integer.MAX_VALUE as action distance makes the effect apply across the whole strip
		// rather than a limited range.
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
		// With twelve images this is 5, so the carousel starts near its middle and the first
		// horoscope request asks for id 6.
		index = images.length / 2 - 1;
		fancyCoverFlow.setSelection(index);
		// Callbacks during a fling keep index current while the strip is still moving; a selection
		// alone fetches nothing, the next getAstrology() call uses the new index.
		fancyCoverFlow.setCallbackDuringFling(true);
		fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				index = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	public void getRelativeContents() {
		// Asks the related_content endpoint for three items with bundle_id=news and an empty
		// keyword.
		final String url = ConfigureUtils.getUrl(api_data,"related_content") + "&bundle_id=news&keywords=&count=3";
		// Cached copy is looked up before the request so the error listener can still show the
		// last saved list.
		DBDetailBean dataBean = (DBDetailBean) Util.find(fdb,DBDetailBean.class, url);
		mDataRequestUtil.request(
				url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						// Only responses passing ValidateHelper.isHogeValidData are saved over the
						// cache and displayed; anything else leaves the list as it was.
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							Util.save(fdb, DBDetailBean.class, response, url);
							setDataToAttentionList(response);

						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// On a failed request the cached response is shown if one exists; with no
						// cache the section stays hidden.
						if (dataBean != null) {
							setDataToAttentionList(dataBean.getData());
						}
					}
				});
	}
	public void getWeather_ad() {
		final String url = ConfigureUtils.getUrl(api_data,"ad_weather");
		// Same cache-then-network pattern as getRelativeContents: valid responses overwrite the
		// cache entry keyed by this URL, errors fall back to it.
		DBDetailBean dataBean = (DBDetailBean) Util.find(fdb,DBDetailBean.class, url);
		mDataRequestUtil.request(
				url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							Util.save(fdb, DBDetailBean.class, response, url);
							setDataToAdView(response);

						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						if (dataBean != null) {
							setDataToAdView(dataBean.getData());
						}
					}
				});
	}

	private void getAstrologyFromData() {
		// The one second wait runs on a new thread, so getAstrology() and its cache read run off
		// the main thread; results reach the views only through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 等待一秒
					Thread.sleep(1000);
					getAstrology();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Replaces the cache handle from the constructor; only the first call starts
	 * WeatherRequestUtil.getWeather, whose messages arrive in the private handler as code 1 or 3.
	 */
	public void show(FinalDb fdb){
		this.fdb=fdb;
		if(!isLoad){
			WeatherRequestUtil.getWeather(fdb, cityName, handler);
			isLoad=true;
		}
		
	}
	/**
	 * 获取星座运势
	 */
	public void getAstrology() {
		if (isTodayAstrology) {
		}
		if ("1".equals(show_astrology)) {
			DBListBean bean;
			bean = (DBListBean) Util.find(fdb,
					DBListBean.class, "getAstrology");
			// The id parameter is index + 1, so the starting index 5 requests id 6, and the URL
			// itself is the cache key for this sign.
			final String url = "http://weather-api.example/?m=Apiweather&c=index&a=showConstellation&id="+(index+1)+"&type=1";
			String url1 = url;
			try {
				// Cached data for the currently selected sign is shown first through
				// SET_DATA_ASTROLOGY, so the view can be filled twice: from cache, then from the
				// fresh response.
				bean = (DBListBean) Util.find(fdb,DBListBean.class, url);
				if (bean != null) {
					beanList = HoroscopeJsonUtil
							.getHoroscopeList(bean.getData());
					if (beanList != null) {
						horoscopeBean=beanList.get(0);
						Message msg=new Message();
						msg.what=SET_DATA_ASTROLOGY;
						handler.sendMessage(msg);
					}
				}

				// The network request is made even when a cached copy was shown; a failure leaves
				// the cached horoscope in place.
				mDataRequestUtil.request(url,
						new DataRequestUtil.SuccessResponseListener() {

							@Override
							public void successResponse(String response) {
								try {
									// Unlike the ad and news loads, this check uses
									// ValidateHelper.isValidData; invalid responses are neither
									// saved nor shown.
									if (ValidateHelper.isValidData(mContext, response)) {
										// url1 holds the same string as url, so the fresh response
										// replaces the cache entry read above.
										Util.save(fdb,
												DBListBean.class, response, url1);
										beanList = HoroscopeJsonUtil
												.getHoroscopeList(response);
										horoscopeBean=beanList.get(0);
										Message msg=new Message();
										msg.what=SET_DATA_ASTROLOGY;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}, new DataRequestUtil.ErrorResponseListener() {
							// A failed horoscope request only shows a toast; the view keeps
							// whatever was displayed.
							@Override
							public void errorResponse(String error) {
								//没取到星座
								CustomToast.showToast(mContext, 
										"无法获取天气信息", 0);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void initView() {
		// The whole page content comes from weather_layout_2; later findViewById calls on this
		// view find its children because it ends up inside the scroller.
		mContentView = mInflater.inflate(R.layout.weather_layout_2,null);
		weather_report_horizontal_item_layout = (LinearLayout) mContentView.findViewById(R.id.weather_report_horizontal_item_layout);
		weather_attention_xlistview = (NoScrollListview) mContentView.findViewById(R.id.weather_attention_xlistview);
		fancyCoverFlow = (FancyCoverFlow) mContentView.findViewById(R.id.weather_astrology_fancyCoverFlow);
		mWeatherScrollerView.dataView.addView(mContentView);
		
		// Both background layers use the screen size from Variable.WIDTH and Variable.HEIGHT and
		// share one params object.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT);
		ImageView weatherBg = new ImageView(mContext);
		weatherBg.setLayoutParams(params);
		weatherBg.setScaleType(ImageView.ScaleType.FIT_XY);
		// Loads weather.png from Variable.FILE_PATH into the bottom layer, passing
		// R.drawable.weather_bg as well.
		ImageLoaderUtil.loadingImg(mContext, new File(Variable.FILE_PATH,"weather.png"), weatherBg,R.drawable.weather_bg);
		weatherBg1 = new ImageView(mContext);
		weatherBg1.setLayoutParams(params);
		weatherBg1.setVisibility(View.INVISIBLE);
		// 0x80000000 is black at alpha 128 of 255, about half transparent; this overlay starts
		// invisible and is handed out through getWeatherBgImg().
		weatherBg1.setBackgroundColor(0x80000000);
		// Add order sets drawing order: background first, overlay above it, scroller with the
		// content on top.
		addView(weatherBg);
		addView(weatherBg1);
		addView(mWeatherScrollerView);
	}
	
	/**
	 * 设置推荐新闻数据
	 * @param response
	 */
	private void setDataToAttentionList(String response) {
		List<NewsBean> newsBeans=new ArrayList<NewsBean>();
		// The list comes from WeatherJsonUtil with the cache handle and 0; each call builds a new
		// adapter and replaces the previous one on the list view.
		newsBeans=WeatherJsonUtil.getNewsBeanList(fdb,response, 0);
		attentionAdapter=new AttentionAdapter();
		attentionAdapter.appendData(newsBeans);
		weather_attention_xlistview.setAdapter(attentionAdapter);
		// The news title block is shown only once data has arrived, from the network or the cache.
		Util.setVisibility(mContentView.findViewById(R.id.weather_attention_title_main_rl), VISIBLE);
	}
	private void setDataToAdView(String response) {
		List<WeatherAdBean> weatherAdBeans=new ArrayList<WeatherAdBean>();
		weatherAdBeans=WeatherJsonUtil.getWeatherAdList(response);
		ImageView weather_ad_iv1=(ImageView)findViewById(R.id.weather_ad_iv1);
		ImageView weather_ad_iv2=(ImageView)findViewById(R.id.weather_ad_iv2);
		ImageView weather_ad_iv3=(ImageView)findViewById(R.id.weather_ad_iv3);
		// Each ad is full screen width with height WIDTH / 2.67; at WIDTH 1080 that is 404 pixels
		// after truncation.
		LinearLayout.LayoutParams adrlp=(LinearLayout.LayoutParams)weather_ad_iv1.getLayoutParams();
		adrlp.width=Variable.WIDTH;
		adrlp.height=(int)(Variable.WIDTH/2.67);
		// The first ad gets an 18dp top margin, the following two 9dp.
		adrlp.setMargins(0, Util.toDip(18), 0, 0);
		weather_ad_iv1.setLayoutParams(adrlp);
		adrlp=(LinearLayout.LayoutParams)weather_ad_iv2.getLayoutParams();
		adrlp.width=Variable.WIDTH;
		adrlp.height=(int)(Variable.WIDTH/2.67);
		adrlp.setMargins(0, Util.toDip(9),0, 0);
		weather_ad_iv2.setLayoutParams(adrlp);
		// The second and third ad views share the same params object, so a later change to one
		// also changes the other.
		weather_ad_iv3.setLayoutParams(adrlp);
		// At most three ads are used; a missing or empty material leaves that slot without a
		// loaded image, and more than three entries are ignored.
		if (weatherAdBeans!=null&&weatherAdBeans.size()>0) {
			WeatherAdBean weatherAdBean1=weatherAdBeans.get(0);
			WeatherAdBean weatherAdBean2=weatherAdBeans.size()>1?weatherAdBeans.get(1):null;
			WeatherAdBean weatherAdBean3=weatherAdBeans.size()>2?weatherAdBeans.get(2):null;
			if (weatherAdBean1.getMaterial()!=null&&!TextUtils.isEmpty(weatherAdBean1.getMaterial())) {
				ImageLoaderUtil.loadingImg(mContext, weatherAdBean1.getMaterial(), weather_ad_iv1);
			}
			if (weatherAdBean2!=null&&weatherAdBean2.getMaterial()!=null&&!TextUtils.isEmpty(weatherAdBean2.getMaterial())) {
				ImageLoaderUtil.loadingImg(mContext, weatherAdBean2.getMaterial(), weather_ad_iv2);
			}
			if (weatherAdBean3!=null&&weatherAdBean3.getMaterial()!=null&&!TextUtils.isEmpty(weatherAdBean3.getMaterial())) {
				ImageLoaderUtil.loadingImg(mContext, weatherAdBean3.getMaterial(), weather_ad_iv3);
			}
		}
	}
	private final int SET_AUDIO=0;
	Handler record_handler;
	@SuppressLint("NewApi")
	private void setDataToView(final WeatherNewDataBean bean) {
		if (bean!=null) {
			RelativeLayout weather_today_tomorrow_layou_main=(RelativeLayout)findViewById(R.id.weather_today_tomorrow_layou_main);
			RelativeLayout weather_layout_report_main=(RelativeLayout)findViewById(R.id.weather_layout_report_main);
			RelativeLayout weather_layout_air_quality_main=(RelativeLayout)findViewById(R.id.weather_layout_air_quality_main);
			RelativeLayout weather_layout_index_main=(RelativeLayout)findViewById(R.id.weather_layout_index_main);
			RelativeLayout weather_layout_astrology_main = (RelativeLayout)findViewById(R.id.weather_layout_astrology_main);
			TextView weather_date_day_tv=(TextView)findViewById(R.id.weather_date_day_tv);
			TextView weather_date_week_tv=(TextView)findViewById(R.id.weather_date_week_tv);
			TextView weather_date_nongli_tv=(TextView)findViewById(R.id.weather_date_nongli_tv);
			TextView weather_wind_level_tv=(TextView)findViewById(R.id.weather_wind_level_tv);
			TextView weather_rain_tv=(TextView)findViewById(R.id.weather_rain_tv);
			TextView weather_report_audio_detail_reporter_tv=(TextView)findViewById(R.id.weather_report_audio_detail_reporter_tv);
			TextView weather_audio_detail_reporter_content_tv=(TextView)findViewById(R.id.weather_audio_detail_reporter_content_tv);
			TextView weather_audio_detail_change_reporter_tv=(TextView)findViewById(R.id.weather_audio_detail_change_reporter_tv);
			TextView weather_td_temperature_tv=(TextView)findViewById(R.id.weather_td_temperature_tv);
			ImageView weather_td_audio_play_iv=(ImageView)findViewById(R.id.weather_td_audio_play_iv);
			ImageView weather_td_share_iv=(ImageView)findViewById(R.id.weather_td_share_iv);
			TextView weather_td_public_time_tv=(TextView)findViewById(R.id.weather_td_public_time_tv);
			TextView weather_td_air_quality_tv=(TextView)findViewById(R.id.weather_td_air_quality_tv);
			TextView weather_td_temperature_range_tv=(TextView)findViewById(R.id.weather_td_temperature_range_tv);
			TextView weather_tomrr_air_quality_tv=(TextView)findViewById(R.id.weather_tomrr_air_quality_tv);
			TextView weather_td_sistuation_change_tv=(TextView)findViewById(R.id.weather_td_sistuation_change_tv);
			TextView weather_tomrr_sistuation_change_tv=(TextView)findViewById(R.id.weather_tomrr_sistuation_change_tv);
			TextView weather_tomrr_temperature_range_tv=(TextView)findViewById(R.id.weather_tomrr_temperature_range_tv);
			ImageView weather_td_sistuation_change_iv=(ImageView)findViewById(R.id.weather_td_sistuation_change_iv);
			ImageView weather_tomrr_sistuation_change_iv=(ImageView)findViewById(R.id.weather_tomrr_sistuation_change_iv);
			// Date, weekday and lunar text come from the device clock, not from bean.
			Util.setText(weather_date_day_tv, DataConvertUtil.getNowTime("yyyy/M/dd"));
			try {
				Util.setText(weather_date_week_tv, DateLunarUtil.getWeekOfDate(new Date()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Util.setText(weather_date_nongli_tv, DateLunarUtil.getNongLi());
			Util.setText(weather_wind_level_tv, bean.getNow_sc());
			Util.setText(weather_rain_tv, bean.getNowTxt());
			// Reporter, publish time, air quality and temperature-range fields get fixed text;
			// only the current values, audio text and icon come from bean.
			Util.setText(weather_report_audio_detail_reporter_tv,"播音:"+"暂无");
			Util.setText(weather_audio_detail_reporter_content_tv,bean.getAudio_content());
			Util.setText(weather_td_temperature_tv, bean.getNow_tmp());
			Util.setText(weather_td_public_time_tv, "暂无");
			Util.setText(weather_td_air_quality_tv, "暂无");
			Util.setText(weather_td_temperature_range_tv, "暂无");
			Util.setText(weather_tomrr_air_quality_tv, "暂无");
			Util.setText(weather_tomrr_temperature_range_tv, "暂无");
			Util.setText(weather_td_public_time_tv, "暂无");
			Util.setText(weather_td_sistuation_change_tv, bean.getNowTxt());
			try {
				// A missing icon or URL is swallowed so the rest of the page still gets filled.
				ImageLoaderUtil.loadingImg(mContext, bean.getNowICon().getUrl(), weather_td_sistuation_change_iv);
			} catch (Exception e) {
			}
			Util.setText(weather_tomrr_sistuation_change_tv, "暂无");
			Util.setVisibility(weather_today_tomorrow_layou_main, VISIBLE);
			List<WeatherDayBean> dailyBean=bean.getDailyBean();
			// The chart and report section are built only when bean has daily entries; otherwise
			// the report section keeps its previous state.
			if (dailyBean!=null&&dailyBean.size()>0) {
				int length=dailyBean.size();
				// 为横向滚动增加内容
				chartView = new WeatherChartView(mContext,bean);
				chartView.invalidate();
				// Chart width is 60dp per gap between days, so 7 daily entries give 6 × 60dp, with
				// a fixed height of 800dp.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(60) * (length - 1),
						Util.toDip(800));
				// Old charts are removed first so each refresh leaves exactly one chart in the
				// strip.
				weather_report_horizontal_item_layout.removeAllViews();
				weather_report_horizontal_item_layout.addView(chartView, lp);
				// One second later the handler receives INVIDILATE and redraws the chart on the
				// handler's thread, using whichever chart chartView then holds.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							Message msg=new Message();
							msg.what=INVIDILATE;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
				Util.setVisibility(weather_layout_report_main, VISIBLE);
			}
			TextView weather_air_publicer_tv=(TextView)findViewById(R.id.weather_air_publicer_tv);
			TextView weather_air_pm_pollute_tv=(TextView)findViewById(R.id.weather_air_pm_pollute_tv);
			TextView weather_air_pm_pollute_level_tv=(TextView)findViewById(R.id.weather_air_pm_pollute_level_tv);
			TextView weather_air_pm2_tv=(TextView)findViewById(R.id.weather_air_pm2_tv);
			TextView weather_air_pm10_tv=(TextView)findViewById(R.id.weather_air_pm10_tv);
			TextView weather_air_no2_tv=(TextView)findViewById(R.id.weather_air_no2_tv);
			TextView weather_air_so2_tv=(TextView)findViewById(R.id.weather_air_so2_tv);
			TextView weather_air_co_tv=(TextView)findViewById(R.id.weather_air_co_tv);
			TextView weather_air_o3_tv=(TextView)findViewById(R.id.weather_air_o3_tv);
			WeatherNewIndexBean indexBean=bean.getAqiIndexBean();
			// update_timestamp is in seconds and is multiplied by 1000 for milliseconds before
			// being formatted as HH:mm; a missing or non-numeric value makes Long.parseLong throw.
			Util.setText(weather_air_publicer_tv, "中国环保局"+DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_timestamp())*1000, "HH:mm")+"发布");
			// Air values are set only when AQI data exists, but the air section is shown either
			// way.
			if (indexBean!=null) {
				Util.setText(weather_air_pm_pollute_tv, indexBean.getAqi());
				Util.setText(weather_air_pm_pollute_level_tv, indexBean.getQlty());
				Util.setText(weather_air_pm2_tv, indexBean.getPm25());
				Util.setText(weather_air_pm10_tv, indexBean.getPm10());
				Util.setText(weather_air_no2_tv, indexBean.getNo2());
				Util.setText(weather_air_so2_tv, indexBean.getSo2());
				Util.setText(weather_air_co_tv, indexBean.getCo());
				Util.setText(weather_air_o3_tv, indexBean.getO3());
			}
			Util.setVisibility(weather_layout_air_quality_main, VISIBLE);
			TextView weather_index_dress_status=(TextView)findViewById(R.id.weather_index_dress_status);
			TextView weather_index_dress_advice=(TextView)findViewById(R.id.weather_index_dress_advice);
			TextView weather_index_uv_status=(TextView)findViewById(R.id.weather_index_uv_status);
			TextView weather_index_uv_advice=(TextView)findViewById(R.id.weather_index_uv_advice);
			TextView weather_index_car_status=(TextView)findViewById(R.id.weather_index_car_status);
			TextView weather_index_car_advice=(TextView)findViewById(R.id.weather_index_car_advice);
			TextView weather_index_sport_status=(TextView)findViewById(R.id.weather_index_sport_status);
			TextView weather_index_sport_advice=(TextView)findViewById(R.id.weather_index_sport_advice);
			TextView weather_index_flu_status=(TextView)findViewById(R.id.weather_index_flu_status);
			TextView weather_index_flu_advice=(TextView)findViewById(R.id.weather_index_flu_advice);
			TextView weather_index_trav_status=(TextView)findViewById(R.id.weather_index_trav_status);
			TextView weather_index_trav_advice=(TextView)findViewById(R.id.weather_index_trav_advice);
			// Indexes 0 to 5 are read in a fixed order, matching the dress, car, flu, UV, sport
			// and travel views, so the list must hold at least six entries.
			List<WeatherNewIndexBean> lifeList = bean.getLifeIndexBean();
			Util.setText(weather_index_dress_status, lifeList.get(0).getBrf());
			Util.setText(weather_index_dress_advice, lifeList.get(0).getTxt());
			Util.setText(weather_index_car_status, lifeList.get(1).getBrf());
			Util.setText(weather_index_car_advice, lifeList.get(1).getTxt());
			Util.setText(weather_index_flu_status, lifeList.get(2).getBrf());
			Util.setText(weather_index_flu_advice, lifeList.get(2).getTxt());
			Util.setText(weather_index_uv_status, lifeList.get(3).getBrf());
			Util.setText(weather_index_uv_advice, lifeList.get(3).getTxt());
			Util.setText(weather_index_sport_status, lifeList.get(4).getBrf());
			Util.setText(weather_index_sport_advice, lifeList.get(4).getTxt());
			Util.setText(weather_index_trav_status, lifeList.get(5).getBrf());
			Util.setText(weather_index_trav_advice, lifeList.get(5).getTxt());
			// 空气质量西带调整
			LinearLayout weather_air_scroll_ll = (LinearLayout) findViewById(R.id.weather_air_scroll_ll);
			SeekBar weather_air_seekBar = (SeekBar) findViewById(R.id.weather_air_seekBar);
			LinearLayout weather_air_seekBar_ll = (LinearLayout) findViewById(R.id.weather_air_seekBar_ll);
			TextView weather_air_seekBar_tv1 = (TextView) findViewById(R.id.weather_air_seekBar_tv1);
			TextView weather_air_seekBar_tv2 = (TextView) findViewById(R.id.weather_air_seekBar_tv2);
			TextView weather_air_seekBar_tv3 = (TextView) findViewById(R.id.weather_air_seekBar_tv3);
			TextView weather_air_seekBar_tv4 = (TextView) findViewById(R.id.weather_air_seekBar_tv4);
			TextView weather_air_seekBar_tv5 = (TextView) findViewById(R.id.weather_air_seekBar_tv5);
			TextView weather_air_seekBar_tv6 = (TextView) findViewById(R.id.weather_air_seekBar_tv6);
			TextView weather_air_seekBar_tv7 = (TextView) findViewById(R.id.weather_air_seekBar_tv7);
			TextView weather_air_seekBar_tv_bg1=(TextView)findViewById(R.id.weather_air_seekBar_tv_bg1);
			TextView weather_air_seekBar_tv_bg7=(TextView)findViewById(R.id.weather_air_seekBar_tv_bg7);
			// Both end labels get single-colour backgrounds from WeatherCommonUtil.getDrawable,
			// with the 4dp values placed in mirrored argument positions.
			weather_air_seekBar_tv_bg1.setBackground(WeatherCommonUtil.getDrawable(Color.parseColor("#72c029"),Color.parseColor("#72c029"), 0, 
					Util.toDip(4), Util.toDip(4), Util.toDip(0), Util.toDip(0)));
			weather_air_seekBar_tv_bg7.setBackground(WeatherCommonUtil.getDrawable(Color.parseColor("#fa4d54"),Color.parseColor("#fa4d54"), 0,
					Util.toDip(0), Util.toDip(0), Util.toDip(4), Util.toDip(4)));
			// The scale width is WIDTH minus 60, split into two half-width end labels and five
			// full ones; at WIDTH 1080 that is 85 + 5 × 170 + 85 = 1020.
			int w1 = (Variable.WIDTH - 60) / 12;
			int w2 = (Variable.WIDTH - 60) / 6;
			int w3 = (Variable.WIDTH - 60) / 6;
			int w4 = (Variable.WIDTH - 60) / 6;
			int w5 = (Variable.WIDTH - 60) / 6;
			int w6 = (Variable.WIDTH - 60) / 6;
			int w7 = (Variable.WIDTH - 60) / 12;
			weather_air_seekBar_tv1.getLayoutParams().width = w1;
			weather_air_seekBar_tv2.getLayoutParams().width = w2;
			weather_air_seekBar_tv3.getLayoutParams().width = w3;
			weather_air_seekBar_tv4.getLayoutParams().width = w4;
			weather_air_seekBar_tv5.getLayoutParams().width = w5;
			weather_air_seekBar_tv6.getLayoutParams().width = w6;
			weather_air_seekBar_tv7.getLayoutParams().width = w7;
			// Disabled so the user cannot drag it; it only marks the current AQI.
			weather_air_seekBar.setEnabled(false);
			
			if (indexBean!=null) {
				try {
					// AQI below 200 maps as aqi × 5 / 3 on a 0 to 500 bar, e.g. 150 gives 250.
					weather_air_seekBar.setMax(500);
					int aqi=Integer.parseInt(indexBean.getAqi());
					if (aqi<200) {
						weather_air_seekBar.setProgress(aqi*5/3);
					}else if (aqi<300&&aqi>=200) {
						weather_air_seekBar.setProgress((aqi-200)*5/6+333+10);
					}else if (aqi>=300) {
						weather_air_seekBar.setProgress((aqi-300)*12/5+416+10);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Util.setVisibility(weather_layout_index_main, VISIBLE);
			weather_audio_detail_change_reporter_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			// The play button sends SET_AUDIO with a fixed audio URL in obj to record_handler,
			// which only exists after setFragment.
			weather_td_audio_play_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg=new Message();
					msg.obj="http://audio.example/bbs/audios/2016/0516/6d/6d7af1fc178a1395de1b6896befcb437.aac";
					msg.what=SET_AUDIO;
					record_handler.sendMessage(msg);
				}
			});
			// Sharing needs fragment from setFragment, because goShare takes a screenshot of its
			// activity.
			weather_td_share_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goShare(bean.getShare_url());
				}
			});
			isDataInView = true;
			// 星座运势，只有在周边天气加载好的情况下才能显示出来
			if (isDataInView) {
				Util.setVisibility(mContentView
						.findViewById(R.id.weather_layout_astrology_main), VISIBLE);
			}
		}
	}
	/**
	 * 分享
	 * @param url
	 */
	private void goShare(String url) {
		Bundle bundle=new Bundle();
		// The screenshot bitmap goes into the bundle under "bitmap" and sign chooses what the
		// share activity receives; the url argument is not put into the bundle.
		Bitmap bitmap=ScreenShotUtil.takeScreenShot(fragment.getActivity());
		bundle.putParcelable("bitmap", bitmap);
		Go2Util.goShareActivity(mContext, sign, bundle, null);
	}
	/**
	 * Runs in the handler on SET_DATA_ASTROLOGY and reads horoscopeBean; the four rating fields
	 * must be numeric strings, or Integer.parseInt throws.
	 */
	public void setAstrologyDataToView() {
		LinearLayout zhys_layout = (LinearLayout) mContentView
				.findViewById(R.id.zhys_layout);
		LinearLayout aqys_layout = (LinearLayout) mContentView
				.findViewById(R.id.aqys_layout);// 爱情
		LinearLayout caiys_layout = (LinearLayout) mContentView
				.findViewById(R.id.caiys_layout);// 财运
		LinearLayout gzys_layout = (LinearLayout) mContentView
				.findViewById(R.id.gzys_layout);// 工作
		TextView weather_astrology_yunshi_tv = (TextView) mContentView
				.findViewById(R.id.weather_astrology_yunshi_tv);// 运势
		TextView health_index = (TextView) mContentView
				.findViewById(R.id.health_index);// 健康
		TextView lucky_color = (TextView) mContentView
				.findViewById(R.id.lucky_color);// 幸运颜色
		TextView lucky_num = (TextView) mContentView
				.findViewById(R.id.lucky_num);// 幸运数字
		TextView match_astrology = (TextView) mContentView
				.findViewById(R.id.match_astrology);// 匹配星座
		// Each rating turns into a row of stars through setYsStars, e.g. a value of 3 shows the
		// star3 layout.
		setYsStars(Integer.parseInt(horoscopeBean.getZhys()), zhys_layout);
		setYsStars(Integer.parseInt(horoscopeBean.getAqys()), aqys_layout);
		setYsStars(Integer.parseInt(horoscopeBean.getLctz()), caiys_layout);
		setYsStars(Integer.parseInt(horoscopeBean.getGzzk()), gzys_layout);
		// 运势
		Util.setText(weather_astrology_yunshi_tv, horoscopeBean.getZhgs()
				.trim());
		Util.setText(health_index, horoscopeBean.getJkzs().trim());
		Util.setText(lucky_color, horoscopeBean.getXyys().trim());
		Util.setText(lucky_num, horoscopeBean.getXysz().trim());
		Util.setText(
				match_astrology,
				horoscopeBean.getSpxz().replace("&nbsp;", "").trim());
		Util.setVisibility(mContentView
				.findViewById(R.id.weather_layout_astrology_main), VISIBLE);
	}

	/**
	 * 菜色星星
	 */
	private void setYsStars(int i, LinearLayout layout) {
		// Ratings 0 to 5 select the layout with the same number; anything else, such as 7 or -1,
		// falls back to the star0 layout; each case clears the row first so only one star layout
		// is ever inside it.
		switch (i) {
		case 0:
			View view1 = mInflater.inflate(R.layout.weather_astrology_star0,
					null);
			layout.removeAllViews();
			layout.addView(view1);
			break;
		case 1:
			View view2 = mInflater.inflate(R.layout.weather_astrology_star1,
					null);
			layout.removeAllViews();
			layout.addView(view2);
			break;
		case 2:
			View view3 = mInflater.inflate(R.layout.weather_astrology_star2,
					null);
			layout.removeAllViews();
			layout.addView(view3);
			break;
		case 3:
			View view4 = mInflater.inflate(R.layout.weather_astrology_star3,
					null);
			layout.removeAllViews();
			layout.addView(view4);
			break;
		case 4:
			View view5 = mInflater.inflate(R.layout.weather_astrology_star4,
					null);
			layout.removeAllViews();
			layout.addView(view5);
			break;
		case 5:
			View view6 = mInflater.inflate(R.layout.weather_astrology_star5,
					null);
			layout.removeAllViews();
			layout.addView(view6);
			break;
		default:
			View view7 = mInflater.inflate(R.layout.weather_astrology_star0,
					null);
			layout.removeAllViews();
			layout.addView(view7);
			break;
		}
	}

	/**
	 * Created while the view is constructed, so it is bound to that thread's looper; background
	 * threads and request callbacks post here to touch the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message ends the pull-to-refresh indicator, including the delayed chart redraw
			// and horoscope updates.
			mWeatherScrollerView.stopRefresh();
			switch (msg.what) {
			case 1:
			// Codes 1 and 3 carry a WeatherNewDataBean in obj; null shows a failure toast and
			// leaves the page unchanged.
			case 3:
					WeatherNewDataBean bean=(WeatherNewDataBean)msg.obj;
					if (bean==null) {
						//天气信息未获取到
						CustomToast.showToast(mContext, 
									"未获取到天气信息，请稍后重试", 0);
					}else {
						setDataToView(bean);
						CustomToast.showToast(mContext, 
											"已获取到最新天气", 0);
					}
				break;
			case SET_DATA_ASTROLOGY:
				setAstrologyDataToView();
				break;
			case INVIDILATE:
				// chartView is only set when daily data existed, which is also the only case that
				// sends INVIDILATE.
				chartView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获得父滚动视图的背景图
	 */
	public ImageView getWeatherBgImg() {
		// The half-transparent overlay created in initView(); it starts invisible, and callers
		// change its visibility.
		return weatherBg1;
	}

	public void setWeatherScrollListener(WeatherScrollListener scrollViewListener) {
		mWeatherScrollerView.setWeatherScrollListener(scrollViewListener);
	}

	/**
	 * Runs after a 600 ms delay on the looper of the calling thread, then requests the weather and
	 * the horoscope for the current carousel index, ignoring isLoad.
	 */
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WeatherRequestUtil.getWeather(fdb,cityName, handler);
				getAstrology();
			}
		}, 600);
	}

	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Row adapter for the related-news list; items holds NewsBean objects appended by
	 * setDataToAttentionList.
	 */
	private class AttentionAdapter extends DataListAdapter{
		/**
		 * Thumbnail width is 23.1% of screen width with a 4:3 ratio, e.g. WIDTH 1080 gives 249 by
		 * 186 pixels.
		 */
		private int wid=(int)(Variable.WIDTH*0.231);
		private int height=wid*3/4;
		public AttentionAdapter() {
		}
		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the item layout and keep their child views in a ViewHolder tag;
			// recycled rows reuse that holder instead of searching again.
			if (converView==null) {
				holder=new ViewHolder();
				converView=mInflater.inflate(R.layout.weather_attention_item_layout, null);
				holder.mImg=(ImageView)converView.findViewById(R.id.weather_attention_iv);
				holder.mTitleTv=(TextView)converView.findViewById(R.id.weather_attention_title_tv);
				holder.mpublicTimeTv=(TextView)converView.findViewById(R.id.weather_attention_public_time_tv);
				holder.mSrourceTv=(TextView)converView.findViewById(R.id.weather_attention_source_tv);
				converView.setTag(holder);
			}else {
				holder=(ViewHolder)converView.getTag();
			}
			NewsBean bean=(NewsBean)items.get(position);
			holder.mTitleTv.setText(bean.getTitle());
			holder.mSrourceTv.setText(bean.getSource());
			// The thumbnail size is reapplied on every bind, since recycled rows may come from any
			// position.
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)holder.mImg.getLayoutParams();
			lp.width=wid;
			lp.height=height;
			holder.mImg.setLayoutParams(lp);
			// The image is loaded only when the URL is non-empty, so a recycled row keeps whatever
			// its image view already shows.
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), holder.mImg);
			}
			// publish_time_stamp is in seconds and is scaled to milliseconds before being
			// formatted as yyyy-MM-dd; a non-numeric value makes Long.parseLong throw.
			holder.mpublicTimeTv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPublish_time_stamp())*1000, "yyyy-MM-dd"));
			return converView;
		}
		/**
		 * Holds the four child views of one news row so getView looks them up only once per
		 * inflated row.
		 */
		class ViewHolder{
			ImageView mImg;
			TextView mTitleTv;
			TextView mSrourceTv;
			TextView mpublicTimeTv;
		}
		@Override
		public int getCount() {
			// Row count, item ids and clearing all come from DataListAdapter unchanged.
			return super.getCount();
		}
		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}
		@Override
		public void clearData() {
			super.clearData();
		}
		
	}

}
