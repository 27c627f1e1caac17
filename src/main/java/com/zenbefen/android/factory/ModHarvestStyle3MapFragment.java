/*
 * Shows harvest data points as clustered markers on a map, with a bottom list that slides in when
 * a cluster is tapped. initViews reads colours and display options from module configuration,
 * builds the list and its animations, then calls getLocation. getLocation centres the clustering
 * helper on the configured city and triggers the first loadData. loadData fetches all map points
 * and hands them to the clustering helper, whose callbacks fill the bottom list or hide it.
 * lastRefreshTime is shared by loadData and setUserVisibleHint, so a page shown again after more
 * than 30 seconds reloads.
 */
package com.zenbefen.android.factory;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenbefen.android.factory.adapter.ModHarvestStyle3MapListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HarvestMapMarkerClusterStyle3Util;
import com.zenbefen.android.factory.util.HarvestMapMarkerClusterUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.baidumap.BaiduMapUtilByRacer;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.bean.LocationBean;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle3MapFragment extends BaseSimpleFragment {

    private MapView mMapView;

    private ImageView mMapClose, mMylocation, mRefresh;
    private LinearLayout mListContainer;
    private TextView mMapLocation;
    private RecyclerViewLayout mRecycleViewLayout;
    private ModHarvestStyle3MapListAdapter mAdapter;
    private Animation animIn, animOut;
    /**
     * maxHeight caps the bottom list's height. mapPointDisplayColumnName chooses where the list
     * title comes from: 0 means reverse-geocoding the city, any other value uses the column name.
     * initViews overwrites it from configuration.
     */
    private int maxHeight, mapPointDisplayColumnName = 1;
    private String city_latitude, city_longitude, cityName;
    private int main_color;
    private HarvestMapMarkerClusterUtil markerClusterUtil;
    /**
     * Time of the latest loadData call; it is 0 until the first load, which lets
     * setUserVisibleHint skip reloading before anything was fetched.
     */
    private long lastRefreshTime;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initViews();
        return mContentView;
    }

    private void initViews() {
        // The button colour falls back to the app colour scheme, which itself falls back to
        // #333333.
        main_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#333333"));
        // The configuration default is 0, so unless the option is set, the list title comes from
        // reverse geocoding.
        mapPointDisplayColumnName = ConfigureUtils.getMultiNum(module_data, "attrs/mapPointDisplayColumnName", 0);
        mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_main_map, null);
        mMapView = (MapView) mContentView.findViewById(R.id.gov_map);
        mListContainer = (LinearLayout) mContentView.findViewById(R.id.recycle_container_view);
        mMapClose = (ImageView) mContentView.findViewById(R.id.harvest_map_close);
        mMapLocation = (TextView) mContentView.findViewById(R.id.harvest_location);
        mMylocation = (ImageView) mContentView.findViewById(R.id.harvest_style3_mylocation);
        mRefresh = (ImageView) mContentView.findViewById(R.id.harvest_style3_refresh);
        mListContainer.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#f9f9f9"));
        mAdapter = new ModHarvestStyle3MapListAdapter(mContext, sign, main_color);
        mAdapter.appendData(new ArrayList<ModHarvestDataBean>());

        mRecycleViewLayout = new RecyclerViewLayout(mContext);
        // Height limit for the list: half the screen height minus 100dp, and another 50dp less
        // when the module is not a more-module. The cluster callback never sizes the list above
        // this.
        maxHeight = Variable.HEIGHT / 2 - Util.toDip(100);
        if (!ConfigureUtils.isMoreModule(sign)) {
            maxHeight = maxHeight - Util.toDip(50);
        }
        mListContainer.addView(mRecycleViewLayout, new RelativeLayout.LayoutParams(-1, maxHeight));
        // The container wraps its content, so its height follows the list layout, whose height the
        // cluster callback sets.
        mListContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecycleViewLayout.setAdapter(mAdapter);
        // No pull-refresh and no paging, because the list only shows the points of the tapped
        // cluster.
        mRecycleViewLayout.setPullRefreshEnable(false);
        mRecycleViewLayout.setPullLoadEnable(false);
        mRecycleViewLayout.setItemAnimator(new DefaultItemAnimator());
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_bottom);
        // Uses a custom drawable for the my-location marker until goToMyLocation replaces this
        // configuration.
        mMapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
        getLocation();
        setListener();
    }

    private void setListener() {
        mMapClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListContainer.startAnimation(animOut);
                Util.setVisibility(mListContainer, View.GONE);
            }
        });
        mMylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success, centres on the fix with its reported radius. On failure, falls back
                // to the cached Variable.LAT/LNG with 40 as the accuracy, or shows an error toast
                // when either value is empty.
                LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationSuccess(BDLocation bdLocation) {
                        goToMyLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getRadius());
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                            goToMyLocation(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG), 40);
                        } else {
                            showToast(getString(R.string.lcation_error));
                        }
                    }
                });
            }
        });
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button stays disabled until the reload finishes, whether it succeeds
                // or fails.
                mRefresh.setEnabled(false);
                mRefresh.setAlpha(0.7f);
                loadData(true);
            }
        });
    }

    private void goToMyLocation(double latitude, double longitude, float radius) {
        LatLng ll = new LatLng(latitude, longitude);
        // Zoom level comes from configuration and defaults to 16.
        float zoomLevel = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/mapZoomLevel_android", "16"));
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomLevel);
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(radius)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(latitude)
                .longitude(longitude).build();
        mMapView.getMap().setMyLocationData(locationData);
        // Replaces the configuration set in initViews with one whose marker icon is null, then
        // animates the camera to the new point.
        mMapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mMapView.getMap().animateMapStatus(u);
    }

    private void getLocation() {
        city_latitude = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/city_latitude", "");
        city_longitude = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/city_longitude", "");
        // cityName holds the boundaryPoly attribute; when it is non-empty, the map-loaded callback
        // passes it with the main colour to setDistrictSearch.
        cityName = ConfigureUtils.getMultiValue(module_data, "attrs/boundaryPoly", "");
        initBaiduMap(city_latitude, city_longitude);
    }

    private void initBaiduMap(String latitude, String longitude) {
        // Empty or "0" coordinates fall back to a fixed default point, so the helper gets a usable
        // centre instead of an empty or zero one.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.equals("0", latitude)
                || TextUtils.equals("0", longitude)) {
            latitude = "39.5427";
            longitude = "116.2317";
        }
        // The clustering helper is centred on these coordinates; once the map has loaded, it
        // starts the district search if a name is configured.
        markerClusterUtil = new HarvestMapMarkerClusterStyle3Util(mContext, mMapView, Double.parseDouble(latitude),
                Double.parseDouble(longitude), 16, 5, new HarvestMapMarkerClusterUtil.OnMapLoadedListener() {
            @Override
            public void mapLoaded() {
                if (!TextUtils.isEmpty(cityName)) {
                    markerClusterUtil.setDistrictSearch(cityName, main_color);
                }
            }
        });

        markerClusterUtil.setMapMakerListener(new HarvestMapMarkerClusterUtil.MapMarkerClusterListener() {
            @Override
            public void onClusterClickCallBack(ArrayList<ModHarvestDataBean> list) {
                // Estimated row height is WIDTH*140/750 plus 30dp. For example, with WIDTH 1080
                // this is 201 plus toDip(30).
                int itemHeight = Variable.WIDTH * 140 / 750 + Util.toDip(30);

                if (list != null && list.size() > 0) {
                    // The title is taken from the first point in the cluster only.
                    ModHarvestDataBean mapBean = list.get(0);
                    if (mapPointDisplayColumnName == 0) {
                        if (!TextUtils.isEmpty(mapBean.getBaidu_latitude()) && !TextUtils.isEmpty(mapBean.getBaidu_longitude())) {
                            // Reverse geocoding runs asynchronously; the title changes only when a
                            // city name comes back, and a failure leaves the previous text.
                            BaiduMapUtilByRacer.getPoisByGeoCode(Double.parseDouble(mapBean.getBaidu_latitude()), Double
                                    .parseDouble(mapBean.getBaidu_longitude()), new BaiduMapUtilByRacer.GeoCodePoiListener() {
                                @Override
                                public void onGetSucceed(LocationBean lbean, List<PoiInfo> infos) {
                                    if (lbean != null && !TextUtils.isEmpty(lbean.city)) {
                                        mMapLocation.setText(lbean.city);
                                    }
                                }

                                @Override
                                public void onGetFailed() {
                                }
                            });
                        }
                    } else {
                        mMapLocation.setText(mapBean.getColumn_name());
                    }
                    // Height grows with the row count but is capped: for example, 3 rows of 250
                    // give 750, which is cut to maxHeight when that is 660.
                    mRecycleViewLayout.getLayoutParams().height = list.size() * itemHeight > maxHeight ? maxHeight : list.size() * itemHeight;
                    mAdapter.clearData();
                    mAdapter.appendData(list);
                    mRecycleViewLayout.showData(true);
                    // The list animates in only when it is hidden, so tapping another cluster
                    // while the list is open just swaps the rows.
                    if (mListContainer.getVisibility() == View.GONE) {
                        mListContainer.startAnimation(animIn);
                        Util.setVisibility(mListContainer, View.VISIBLE);
                    }
                }
            }

            @Override
            public void onMapClickCallBack() {
                // A map tap that is not on a cluster hides the open list with the slide-out
                // animation.
                if (mListContainer.getVisibility() == View.VISIBLE) {
                    mListContainer.startAnimation(animOut);
                    Util.setVisibility(mListContainer, View.GONE);
                }
            }
        });

        // Attached to the map view's first child. Returning false leaves every event to the map,
        // while the parent is told not to steal drags.
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 拖动地图时禁止父view拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // 手指抬起后允许父view重新拦截事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // First load, with no toast and without touching the refresh button.
        loadData(false);
    }

    private void setMapData(ArrayList<ModHarvestDataBean> list) {
        // Null or empty lists are ignored, so an empty response leaves the current markers
        // untouched.
        if (markerClusterUtil != null && list != null && list.size() > 0) {
            markerClusterUtil.addMarkers(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (markerClusterUtil != null) {
            markerClusterUtil.destory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until the clustering helper exists. Once it exists, the helper is resumed
        // or paused to match visibility.
        if (markerClusterUtil != null) {
            if (isVisibleToUser) {
                // Reloads only if a load has already happened and more than 30 seconds have
                // passed: returning 45 s after the last load reloads, returning after 20 s does
                // not.
                if (lastRefreshTime != 0 && System.currentTimeMillis() - lastRefreshTime > 30 * 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    loadData(false);
                }
                markerClusterUtil.resume();
            } else {
                markerClusterUtil.pause();
            }
        }
    }

    private void loadData(final boolean isShowToast) {
        // Stamped when the request is sent, not when it completes, so the 30-second window in
        // setUserVisibleHint counts from the send time.
        lastRefreshTime = System.currentTimeMillis();
        String url = ConfigureUtils.getUrl(api_data, "har_newsMap");
        // Uses the application-level request instance rather than mDataRequestUtil.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // isShowToast marks a manual refresh; only then is the button restored and the
                // success toast shown.
                if (isShowToast) {
                    mRefresh.setEnabled(true);
                    mRefresh.setAlpha(1f);
                }
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    ArrayList<ModHarvestDataBean> list = ModHarvestJsonUtil.getModMapList(result);
                    // The success toast appears only when points arrived; an invalid or empty
                    // result quietly keeps the current markers.
                    if (list != null && list.size() > 0) {
                        setMapData(list);
                        if (isShowToast) {
                            showToast(ResourceUtils.getString(R.string.harvest3_data_refresh));
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (isShowToast) {
                    mRefresh.setEnabled(true);
                    mRefresh.setAlpha(1f);
                }
                // The connection toast shows for any failed load while offline, including
                // automatic loads.
                if (!Util.isConnected()) {
                    showToast(ResourceUtils.getString(R.string.error_connection));
                }
            }
        });
    }

    /**
     * Empty override, so the base class's version of this hook does not run for this fragment.
     */
    @Override
    protected void destoryRequest() {
    }
}
