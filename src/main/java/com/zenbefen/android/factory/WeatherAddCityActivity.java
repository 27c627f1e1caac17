/*
 * Lets the user manage saved weather cities in a draggable grid: pick one, reorder by dragging, or
 * add one returned from a city picker. Cities come from the local database fdb into
 * WeatherAddAdapter; picks and changes reach other screens over the EventUtil bus, either as a
 * WeatherCityBean carrying position and name or as the string "true" after any change. Reordering
 * swaps two beans in the list and then rewrites the stored rows through resetCity. isLong marks
 * edit mode, isChange that something changed, and isMove that the order changed and is written out
 * again on leaving.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.WeatherAddAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherDragGridView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class WeatherAddCityActivity extends BaseSimpleActivity {
    private static final String TAG = "WeatherAddCityActivity";
    /**
     * Request and result codes checked in onActivityResult; both must match for a picked city to
     * be handled.
     */
    public static final int REQUEST_CITY = 0x1002;
    public static final int RESULT_CITY = 0x1003;

    private ImageView weatherAddBg;

    private WeatherDragGridView weatherAddGridview;
    private ImageView weather_add_back;
    private TextView weather_add_finish;
    private WeatherAddAdapter adapter;
    private RelativeLayout weather_add_title_layout;
    /**
     * True while edit mode is on; it blocks item picks until the finish button or cancel clears
     * it.
     */
    private boolean isLong = false;
    /**
     * Set by isChange; the back button posts the first city only when this is true.
     */
    private boolean isChange = false;
    private boolean isMove = false;
    private String bg_url;
    private List<WeatherCityBean> cityBeanList=new ArrayList<>();

    public void onEventMainThread() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_add_city);
        // Registered here and unregistered in onDestroy, so the bus subscription lasts exactly as
        // long as the activity.
        EventUtil.getInstance().register(this);
        assignViews();
        isChange = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The shared action bar is hidden; this screen draws its own title layout, which
        // assignViews pushes down by barHeight.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void assignViews() {
        weatherAddBg = (ImageView) findViewById(R.id.weather_add_bg);
        weatherAddGridview = (WeatherDragGridView) findViewById(R.id.weather_add_gridview);
        weather_add_back = (ImageView) findViewById(R.id.weather_add_back);
        weather_add_finish = (TextView) findViewById(R.id.weather_add_finish);
        weather_add_title_layout = (RelativeLayout) findViewById(R.id.weather_add_title_layout);
        ((RelativeLayout.LayoutParams) weather_add_title_layout.getLayoutParams()).topMargin = barHeight;
        bg_url=getIntent().getStringExtra("bg");
        // The background image is loaded only when the caller passed a non-empty "bg" extra;
        // otherwise nothing is loaded here.
        if (bg_url!=null && !TextUtils.isEmpty(bg_url)){
            ImageLoaderUtil.loadingImg(mContext, weatherAddBg, ImageLoaderUtil.setImageLoadMap(bg_url, R.drawable.weather_bg_img, false, true
                    , Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1), null);
        }
        weather_add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is posted unless a city was added or moved; then a pending reorder is
                // written out and the first city is posted as position 0 before closing.
                if (adapter != null && isChange) {
                    if (isMove) {
                        resetCity();
                    }
                    WeatherCityBean bean = new WeatherCityBean();
                    bean.setPosition(String.valueOf(0));
                    bean.setCity_name(adapter.getCity(0));
                    EventUtil.getInstance().post(bean);
                }
                finish();
            }
        });

        // The grid starts from every stored city, and the adapter also receives fdb.
        cityBeanList = fdb.findAll(WeatherCityBean.class);
        adapter = new WeatherAddAdapter(this, cityBeanList, fdb);
        weatherAddGridview.setAdapter(adapter);
        weatherAddGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks are ignored in edit mode and on the last cell; for example with 4 cells,
                // positions 0 to 2 post a bean and close the screen, while position 3 does nothing
                // here.
                if (!isLong && position < adapter.getCount() - 1) {
                    if (isMove) {
                        resetCity();
                    }
                    WeatherCityBean bean = new WeatherCityBean();
                    bean.setPosition(String.valueOf(position));
                    bean.setCity_name(adapter.getCity(position));
                    EventUtil.getInstance().post(bean);
                    finish();
                }
            }
        });

        weatherAddGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode starts only with more than two cells; because returning false leaves
                // the long press unconsumed, the grid may also deliver a click, which isLong then
                // blocks.
                if (adapter.getCount()>2) {
                    isLong = true;
                    adapter.setStatus(true);
                    Util.setVisibility(weather_add_finish, View.VISIBLE);
                }
                return false;
            }
        });

        weatherAddGridview.setOnChangeListener(new WeatherDragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Swaps the list slots and the two beans' ids: with from=1 and to=3 holding ids 5
                // and 8, the beans trade places while slot 1 keeps id 5 and slot 3 keeps id 8.
                cityBeanList = adapter.getData();
                WeatherCityBean fbean = cityBeanList.get(from);
                WeatherCityBean tbean = cityBeanList.get(to);

                int fid = fbean.getId();
                fbean.setId(tbean.getId());
                tbean.setId(fid);

                cityBeanList.set(from, tbean);
                cityBeanList.set(to, fbean);

                Log.d(TAG, "onChange() called with: from = [" + from + "], to = [" + to + "]");
                adapter.notifyDataSetChanged();

                // The new order is written to the database at once and marked as moved, and
                // isChange posts "true".
                resetCity();
                isMove = true;
                isChange();
            }
        });
        weather_add_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode; the finish button is visible only while edit mode is on.
                adapter.setStatus(false);
                Util.setVisibility(weather_add_finish, View.GONE);
                isLong = false;
            }
        });

    }

    /**
     * Posts the string "true" on the bus and records that the list changed, so the back button
     * will post the first city.
     */
    public void isChange() {
        EventUtil.getInstance().post("true");
        isChange = true;
    }

    /**
     * Hides the finish button and ends edit mode but, unlike the finish button, leaves the
     * adapter's status unchanged.
     */
    public void cancel() {
        Util.setVisibility(weather_add_finish, View.GONE);
        isLong = false;
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city returned with both matching codes is handled, and data is read without a
        // null check.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY) {
            String city = data.getStringExtra("city");
            // A city already stored under that name shows one toast for each exact match; only an
            // unknown name triggers a weather request.
            List<WeatherCityBean> list = fdb.findAllByWhere(WeatherCityBean.class, "city_name='" + escapeSql(city, "'") + "'");
            if (list == null || list.size() == 0) {
                getCurrentWeather(city);
            } else {
                for (WeatherCityBean bean : list) {
                    if (bean.getCity_name().equals(city)) {
                        CustomToast.showToast(mContext, Util.getString(R.string.weather_city_exist),0);
                    }
                }
            }
        }
    }

    /**
     * 获取城市的天气
     *
     * @param cityName
     */
    private void getCurrentWeather(final String cityName) {
        // The city name is appended as it is to the weather_index URL, and no error listener is
        // passed.
        String url = ConfigureUtils.getUrl(api_data, "weather_index") + "&city_name=" + cityName;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String str) {
                WeatherCityBean bean = WeatherJsonUtil.getCityWeatherBean(str, cityName);
                // A parsed bean is added to the adapter, saved and flagged as a change; a null
                // parse leaves everything unchanged.
                if (bean != null) {
                    adapter.updateCity(bean, true, 0);
                    fdb.save(bean);
                    isChange();
                }
            }
        }, null);
    }

    public void resetCity() {
        // Deletes every row whose name matches a listed city, then saves the beans again one by
        // one in list order, carrying the ids swapped in onChange.
        for (int i = 0; i < cityBeanList.size(); i ++) {
            Log.d(TAG, "resetCity() called city_name==>" + cityBeanList.get(i).getCity_name());
            fdb.deleteByWhere(WeatherCityBean.class, "city_name=\"" + escapeSql(cityBeanList.get(i).getCity_name(), "\"") + "\"");
        }

        for (int i = 0; i < cityBeanList.size(); i ++) {
            Log.d(TAG, "resetCity() called city_name==>" + cityBeanList.get(i).getCity_name());
            fdb.save(cityBeanList.get(i));
        }
    }

    // Doubles the quote character so the value cannot leave the quoted SQL literal
    private static String escapeSql(String value, String quote) {
        return value == null ? null : value.replace(quote, quote + quote);
    }
}
