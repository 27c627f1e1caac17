/*
 * Shows one city's weather page: a pull-to-refresh scroll view with a base weather block and
 * optional air quality, index, forecast, news and constellation blocks. The city name and two
 * configuration maps come from the three-argument constructor, or from the saved state bundle when
 * the system recreates the fragment through the no-argument constructor. Once the views are bound,
 * initData asks a WeatherModel, built with this fragment as its IWeatherView, for the weather, and
 * 300 ms later for news and a constellation reading. The results come back through the success and
 * fail callbacks, which fill each block and show or hide it. Which optional blocks are requested
 * or shown depends on "attrs/show_..." values in module_data being equal to "1".
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.model.IWeatherModel;
import com.zenbefen.android.factory.model.WeatherModel;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.shswiperefresh.core.SHSwipeRefreshLayout;
import com.zenbefen.android.factory.util.shswiperefresh.view.ShareScrollView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.factory.views.WeatherBaseView;
import com.zenbefen.android.factory.views.WeatherConstellationView;
import com.zenbefen.android.factory.views.WeatherIndexView;
import com.zenbefen.android.factory.views.WeatherNewsView;
import com.zenbefen.android.factory.views.WeatherQualityView;
import com.zenbefen.android.factory.views.WeatherReportView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherPagerFragment extends BaseSimpleFragment implements IWeatherView {
    private static final String TAG = "WeatherPagerFragment";
    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back for the three
     * constructor arguments, so both methods must use the same keys.
     */
    private static final String KEY_CITY_NAME = "weather_city_name";
    private static final String KEY_API_DATA = "weather_api_data";
    private static final String KEY_MODULE_DATA = "weather_module_data";
    private String cityName;
    /**
     * Background image URL from the last successful weather result; it is null before one arrives
     * or when the result has no background, and getBgUrl returns it.
     */
    private String bg_url;
    private WeatherBaseView weatherBaseLayout;
    private WeatherNewsView weatherNewsLayout;
    private IWeatherModel weatherModel;
    private ImageView weatherBg;
    private WeatherQualityView weather_quality_layout;
    private WeatherReportView weather_report_layout;
    private WeatherIndexView weather_index_layout;
    private WeatherConstellationView weather_cons_layout;
    private SHSwipeRefreshLayout weather_refesh_layout;
    private ShareScrollView weather_scrollview;
    /**
     * Gives the base URL for each request by key ("weather_index", "related_content",
     * "constellation") through ConfigureUtils.getUrl.
     */
    private Map<String, String> api_data;
    /**
     * Holds the "attrs/show_..." switches that assignViews reads.
     */
    private Map<String, String> module_data;
    /**
     * Id of the constellation requested most recently; loadConstellation sets it and
     * onConstellationSuccess writes it onto the returned bean.
     */
    private int con_index = 0;

    /**
     * Feature switches filled from module_data in assignViews. Each block is requested or shown
     * only when its switch equals "1", so the empty-string default leaves it off; show_play_audio
     * is passed to the base view as it is.
     */
    public String show_constellation = "";
    public String show_weather_forecast = "";
    public String show_weather_index = "";
    public String show_air_quality = "";
    public String show_play_audio = "";
    public String show_hot_attention = "";


    /**
     * Keeps references to both maps as given; onSaveInstanceState later stores copies of them.
     */
    public WeatherPagerFragment(String city_name, Map<String, String> api_data, Map<String, String> module_data) {
        this.cityName = city_name;
        this.api_data = api_data;
        this.module_data = module_data;
    }

    /**
     * Used by the system when recreating the fragment; state is restored in onCreate.
     */
    public WeatherPagerFragment() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state only while cityName is still null, as it is after the no-argument
        // constructor, so a fragment built with arguments keeps its own values. The casts expect
        // the HashMaps written by onSaveInstanceState, and a map that was skipped there comes back
        // as null.
        if (savedInstanceState != null && cityName == null) {
            cityName = savedInstanceState.getString(KEY_CITY_NAME);
            api_data = (Map<String, String>) savedInstanceState.getSerializable(KEY_API_DATA);
            module_data = (Map<String, String>) savedInstanceState.getSerializable(KEY_MODULE_DATA);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CITY_NAME, cityName);
        if (api_data != null) {
            // The Map type is not itself Serializable, so each map is copied into a HashMap before
            // it goes into the bundle; a null map is left out.
            outState.putSerializable(KEY_API_DATA, new HashMap<String, String>(api_data));
        }
        if (module_data != null) {
            outState.putSerializable(KEY_MODULE_DATA, new HashMap<String, String>(module_data));
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initBaseViews runs first, and assignViews then binds this
        // page's views and ends by calling initData, which starts the first load.
        mContentView = inflater.inflate(R.layout.view_weather_pager, null);
        initBaseViews(mContentView);
        assignViews(mContentView);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void assignViews(View view) {
        // The switches are read before initData runs, because its delayed task checks
        // show_hot_attention and show_constellation.
        show_constellation = ConfigureUtils.getMultiValue(module_data, "attrs/show_constellation", "");
        show_weather_forecast = ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_forecast", "");
        show_weather_index = ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_index", "");
        show_air_quality = ConfigureUtils.getMultiValue(module_data, "attrs/show_air_quality", "");
        show_play_audio = ConfigureUtils.getMultiValue(module_data, "attrs/show_play_audio", "");
        show_hot_attention = ConfigureUtils.getMultiValue(module_data, "attrs/show_hot_attention", "");
        weatherBg = (ImageView) view.findViewById(R.id.weather_bg);
        weather_scrollview = (ShareScrollView) view.findViewById(R.id.weather_scrollview);
        weatherBaseLayout = (WeatherBaseView) view.findViewById(R.id.weather_base_layout);
        weatherNewsLayout = (WeatherNewsView) view.findViewById(R.id.weather_news_layout);
        weather_quality_layout = (WeatherQualityView) view.findViewById(R.id.weather_quality_layout);
        weather_index_layout = (WeatherIndexView) view.findViewById(R.id.weather_index_layout);
        weather_report_layout = (WeatherReportView) view.findViewById(R.id.weather_report_layout);
        weather_cons_layout = (WeatherConstellationView) view.findViewById(R.id.weather_cons_layout);
        weather_refesh_layout = (SHSwipeRefreshLayout) view.findViewById(R.id.weather_refesh_layout);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Sizes the base block to the display height minus 70 dp, converted by Util.dip2px, so it
        // fills most of the first screen and the other blocks follow below it.
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height - Util.dip2px(70));
        weatherBaseLayout.setLayoutParams(params);
        weatherModel = new WeatherModel(this);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) weather_refesh_layout.getLayoutParams();
        // Moves the refresh layout down by the base class's barHeight. Only pull-down refresh is
        // enabled, and it reruns initData, the same path as the first load.
        params1.setMargins(0, barHeight, 0, 0);
        weather_refesh_layout.setLoadmoreEnable(false);
        weather_refesh_layout.setHeaderView(R.layout.xlistview_header);
        weather_refesh_layout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onRefreshPulStateChange(float percent, int state) {

            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {

            }
        });
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh still in progress when the page pauses; the null check covers a pause
        // before the view was bound.
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
    }

    public void initData() {
        // Appends the city name as it is after the configured weather_index URL, then hands the
        // URL to the model with the base class's context and request helper.
        String weather_url = ConfigureUtils.getUrl(api_data, "weather_index") + "&city_name=" + cityName;
        weatherModel.getWeather(weather_url, mContext, mDataRequestUtil);
        // News and the constellation reading are requested 300 ms after the weather request, on
        // the handler from Util.getHandler. The news request asks for 3 related items, and the
        // constellation request uses id 7.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("1", show_hot_attention)) {
                    String news_url = ConfigureUtils.getUrl(api_data, "related_content") + "&bundle_id=news&keywords=&count=3";
                    weatherModel.getNewsBeanList(news_url, mDataRequestUtil, mContext, fdb);
                }
                if (TextUtils.equals("1", show_constellation)) {
                    loadConstellation(7);
                }
            }
        }, 300);
    }

    /**
     * 请求指定星座运势
     *
     * @param id
     */
    public void loadConstellation(int id) {
        // Stores the id first so onConstellationSuccess can stamp it on the result; the id goes
        // into the URL together with type=1.
        con_index = id;
        Long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String constellation_url = ConfigureUtils.getUrl(api_data, "constellation") + "&id=" + id + "&type=1";
        weatherModel.getConstellation(constellation_url, mContext, mDataRequestUtil);
    }

    public String getBgUrl() {
        return this.bg_url;
    }

    /**
     * Hides the loading and failure layouts and stops the pull-to-refresh. Within this class it is
     * called only from onWeatherSuccess, so news and constellation results do not change these
     * states.
     */
    public void loadSuccess() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
    }

    public void loadFail() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        if (weather_refesh_layout != null) {
            weather_refesh_layout.finishRefresh();
        }
        // Tapping the failure layout retries the whole load, and setting the listener again on
        // each failure replaces the earlier one.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    @Override
    public void onWeatherSuccess(final WeatherStye1Bean bean) {
        loadSuccess();
        // Builds a summary for the stored city row from the first daily entry; for example, tmpMax
        // 30 and tmpMin 22 give "30/22℃". With a null or empty list, the bean is written without
        // temperature or icon.
        WeatherCityBean bean1 = new WeatherCityBean();
        List<WeatherDayBean> list = bean.getDailyBean();
        if (list != null && list.size() > 0) {
            bean1.setCity_temp(list.get(0).getTmpMax() + "/" + list.get(0).getTmpMin() + "℃");
            bean1.setCity_img(list.get(0).getIcon_d().getUrl());
        }
        try {
            // quotes in the city name are doubled so the where clause stays intact
            String safeCityName = cityName == null ? null : cityName.replace("'", "''");
            // Updates the fdb rows whose city_name matches. Any exception is printed and ignored,
            // so a storage error does not stop the weather from showing.
            fdb.update(bean1, "city_name='" + safeCityName + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base block is filled at once, while the other blocks and the background wait 300 ms.
        this.bg_url = bean.getBackground() != null ? bean.getBackground().getUrl() : null;
        if (weatherBaseLayout != null) {
            weatherBaseLayout.setData(bean, this, sign, show_play_audio);
            Util.setVisibility(weatherBaseLayout, View.VISIBLE);
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a background, the index, quality and forecast blocks and the background
                // image are all skipped, even when their switches are on.
                if (bean.getBackground() != null) {
                    if (TextUtils.equals("1", show_weather_index) && weather_index_layout != null) {

                        // The index block gets its data whenever its switch is on, but it is made
                        // visible only when the drsg_brf text is non-empty; otherwise it keeps its
                        // current visibility.
                        if (!TextUtils.isEmpty(bean.getDrsg_brf())) {
                            Util.setVisibility(weather_index_layout, View.VISIBLE);
                        }
                        weather_index_layout.setData(bean);

                    }
                    if (TextUtils.equals("1", show_air_quality) && weather_quality_layout != null) {

                        weather_quality_layout.setData(bean);
                        Util.setVisibility(weather_quality_layout, View.VISIBLE);

                    }
                    if (TextUtils.equals("1", show_weather_forecast) && weather_report_layout != null) {

                        weather_report_layout.setData(bean);
                        Util.setVisibility(weather_report_layout, View.VISIBLE);

                    }

                    // Loads the background URL into weatherBg, passing R.drawable.weather_bg_img
                    // and the Variable.WIDTH and Variable.HEIGHT sizes converted by Util.dip2px.
                    ImageLoaderUtil.loadingImg(mContext, weatherBg, ImageLoaderUtil.setImageLoadMap(bean.getBackground().getUrl(), R.drawable.weather_bg_img, false, true, Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1), null);
                }
            }
        }, 300);
    }

    @Override
    public void onWeatherFail(String result) {
        // In this class, weather failure is the only case that shows the failure layout; news and
        // constellation failures just hide their own block and log.
        loadFail();
        Util.log(TAG, "weather fail==>" + result);
    }

    @Override
    public void onNewsSuccess(ArrayList<NewsBean> newsBeans) {
        // An empty list hides the news block, and in either case the scroll view is smoothly
        // scrolled back to the top.
        if (newsBeans.size() > 0 && weatherNewsLayout != null) {
            weatherNewsLayout.setData(newsBeans);
            Util.setVisibility(weatherNewsLayout, View.VISIBLE);
        } else {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        if (weather_scrollview != null) {
            weather_scrollview.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onNewsFail(String result) {
        if (weatherNewsLayout != null) {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        Util.log(TAG, "weather_news fail==>" + result);
    }


    @Override
    public void onConstellationSuccess(WeatherConsBean bean) {
        // The stored id and today's date in yyyy/MM/dd form, in the device's default time zone,
        // are written onto the bean before it goes to the constellation view together with this
        // fragment.
        bean.setId(con_index);
        Long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        bean.setTime(sdf.format(date));
        if (weather_cons_layout != null) {
            weather_cons_layout.setData(bean, this);
            Util.setVisibility(weather_cons_layout, View.VISIBLE);
        }

    }

    @Override
    public void onConstellationFail(String result) {
        // A failed constellation request hides its block and logs the result under TAG.
        if (weather_cons_layout != null) {
            Util.setVisibility(weather_cons_layout, View.GONE);
        }
        Util.log(TAG, "weather_cons fail==>" + result);
    }
}
