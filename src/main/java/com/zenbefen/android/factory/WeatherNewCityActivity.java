/*
 * Lets the user reorder, add and delete weather cities on a drag grid, and reports the final list
 * back when the screen closes. init loads the saved list twice: once as the working city_list and
 * once as the dataBase_list baseline. getWeatherDataList turns the working list plus a trailing 添加
 * tile into the beans the adapter shows. Deletions arrive as DELET_CITY messages from the adapter
 * and additions arrive through onActivityResult; both rebuild city_list from the adapter's current
 * order before refreshing it. finish compares the final order with the baseline, and saves and
 * returns it only when they differ.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.CityDragAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherDataBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.CityDragGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气城市拖拽界面
 */
public class WeatherNewCityActivity extends BaseSimpleActivity{

    private LinearLayout mActionBarLL;
    private CityDragGridView mGridView;
    private ImageView mBackIV;

    private LayoutInflater mInflater;
    private CityDragAdapter adapter;
    /**
     * Beans shown by the grid, rebuilt from city_list by each getWeatherDataList call and handed
     * to the adapter.
     */
    private List<WeatherDataBean> cities;
    /**
     * Message code the adapter sends to mHandler, with the tapped position boxed in msg.obj.
     */
    public static final int DELET_CITY = 11;
    /**
     * Working city names in display order; after getWeatherDataList it ends with the 添加 tile
     * entry.
     */
    private List<String> city_list = new ArrayList<String>();
    private WeatherProcessor weatherProcessor;

    /**
     * Read only by finish, to decide whether the list changed and must be saved.
     */
    private List<String> dataBase_list;//数据库中本地城市数据集合

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {

        //更新本地城市
        if (adapter!=null) {
            // The adapter's list carries the order after any drags, so city_list is rebuilt from
            // it instead of being used as it stands.
            List<WeatherDataBean> new_list = adapter.getTabList();
            city_list.clear();
            for (int i=0;i<new_list.size();i++) {
                city_list.add(new_list.get(i).getCity_name());
            }
        }

        // The 添加 tile is not a city and must not be saved; remove drops only its first occurrence.
        if (city_list.contains("添加")) {
            city_list.remove("添加");
        }
        if (!WeatherCommonUtil.compare(dataBase_list, city_list)) {

            // List.toString gives the bracketed form, so cutting the first and last characters
            // leaves the names joined by a comma and a space; for example, [北京, 上海] becomes 北京,
            // 上海.
            String city_world = city_list.toString().substring(1, city_list.toString().length() - 1);

            weatherProcessor.addAllCities(city_world);
            Intent data = new Intent();
            data.setClass(WeatherNewCityActivity.this, WeatherTypeTwoFragment.class);
            ArrayList<String> arrayList = new ArrayList<String>();
            for (String city : city_list) arrayList.add(city);
            data.putStringArrayListExtra("data",arrayList);
            // The caller reads the new order from the data extra; when nothing changed, no result
            // is set.
            setResult(RESULT_OK,data);
        }

        super.finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case DELET_CITY:
                    // The position indexes the adapter's current list, not city_list.
                    int position = (Integer)msg.obj;

                    WeatherDataBean bean = adapter.getTabList().get(position);

                    // The city held in Variable.CITY_NAME can never be removed; the refresh
                    // redraws the tile the user acted on.
                    if (bean.getCity_name().equals(Variable.CITY_NAME)) {
                        showToast(Variable.CITY_NAME + "不允许删除", 0);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    // city_list still holds the "添加" entry here, so a size of 2 means this is the
                    // last real city.
                    if (city_list.size() == 2) {
                        showToast("列表不可为空", 0);
                        adapter.notifyDataSetChanged();
                        break;
                    }

                    // Only a return of 1 counts as a deletion; any other value leaves the list and
                    // the grid unchanged.
                    int res = weatherProcessor.delCity(bean.getCity_name());

                    if (res == 1) {//删除成功

                        city_list.clear();
                        for (WeatherDataBean item : adapter.getTabList()) {
                            city_list.add(item.getCity_name());
                        }
                        // The deleted name is removed after copying the adapter order;
                        // getWeatherDataList then rebuilds the beans and adds 添加 only if it is
                        // absent.
                        city_list.remove(bean.getCity_name());
                        getWeatherDataList();
                        adapter.append(cities);
                    }
                    break;
            }
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.weather_new_city_layout);
        init();
    }

    private void init() {
        Util.setVisibility(actionBar, View.GONE);
        weatherProcessor = new WeatherProcessor();
        // Two reads give a working list to edit and a baseline for finish to compare against.
        city_list = weatherProcessor.getAllCities();
        dataBase_list = weatherProcessor.getAllCities();
        /**
         * 获取收藏城市的内容
         */
        if (city_list.size() <= 1) {
            city_list = weatherProcessor.getCustomerCities();
        }
        if (dataBase_list.size()<=1) {
            dataBase_list = weatherProcessor.getCustomerCities();
        }
        mInflater = getLayoutInflater();
        mActionBarLL = (LinearLayout)findViewById(R.id.city_manage_actionbar_ll);
        mGridView = (CityDragGridView)findViewById(R.id.city_manage_gridView);
        mGridView.setPreviouspoition(0);//两头都拖不动，把他们的下标都传到mGridView里
        mGridView.setLastFixpoition(1);

        mBackIV = (ImageView)findViewById(R.id.city_manage_back_iv);
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherNewCityActivity.this.finish();
            }
        });

        // cities must exist before the adapter is built, since the adapter receives it directly;
        // getWeatherDataList also needs mGridView to be set.
        getWeatherDataList();
        adapter = new CityDragAdapter(mContext,mInflater,cities,sign,mHandler);
        mGridView.setAdapter(adapter);
        mGridView.setOnDragDeleteListener(new CityDragGridView.IDragDeleteListener(){

            @Override
            public void dragDelete(ViewGroup view, int position) {
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                // A long press turns on dragging and the delete marks; returning false leaves the
                // event unconsumed.
                mGridView.setDragEnable(true);
                adapter.setShowDelete(true);
                return false;
            }
        });

    }

    private void getWeatherDataList(){
        // Rebuilds from scratch on each call; for example, city_list [北京, 上海] becomes three beans
        // 北京, 上海 and 添加, and the grid's total size is set to 3.
        cities = new ArrayList<>();
        if (!city_list.contains("添加")) {
            city_list.add("添加");
        }
        mGridView.setTotalSize(city_list.size());
        WeatherDataBean bean;
        for (int i = 0 ; i <city_list.size(); i++){
            bean = new WeatherDataBean();
            bean.setCity_name(city_list.get(i));
            bean.setTemperature("1~-4c" + i);
            cities.add(bean);
        }
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void right2Left() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data carries the chosen name under city_name.
        if (resultCode == RESULT_OK) {

            String city_name = data.getStringExtra("city_name");
            city_list.clear();
            for (WeatherDataBean item : adapter.getTabList()) {
                city_list.add(item.getCity_name());
            }
            // Inserts at one less than the adapter's count, ahead of the 添加 tile at the end; for
            // example, with a count of 3 for [北京, 上海, 添加], the new city goes in at index 2.
            city_list.add(adapter.getCount() - 1, city_name);

            getWeatherDataList();
            adapter.append(cities);

            showToast("添加成功", 102);
        }
    }
}
