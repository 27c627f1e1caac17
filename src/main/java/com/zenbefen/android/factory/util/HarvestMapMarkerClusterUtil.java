/*
 * Shows harvest data on a Baidu map as clustered markers and reports cluster clicks to a caller.
 * Each constructor sets the start camera, the zoom limits and disabled tilt and rotate gestures.
 * The map-loaded callback then applies the stored start status again and notifies an optional
 * listener. addMarkers turns beans into MyItem cluster items, reclusters them and installs the
 * click and touch handlers. The cluster-click and touch handlers share a showState flag, so a
 * reported cluster click and the next map touch alternate. setDistrictSearch draws district
 * outlines and fits the camera to them, and resume, pause and destory forward to the MapView.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.district.DistrictResult;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HarvestMapMarkerClusterUtil {

    /**
     * Holds every current item; setListeners also installs it as the map's status-change and
     * marker-click listener, so it reclusters on camera moves.
     */
    protected ClusterManager<MyItem> mClusterManager;
    protected Context mContext;

    private BaiduSearchUtil mBaiduSearchUtil;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private OnMapLoadedListener loadedListener;

    /**
     * Start camera built in a constructor and applied again in onMapLoaded.
     */
    private MapStatus ms;
    private MapMarkerClusterListener listener;

    /**
     * True from a reported cluster click until the next map touch; further cluster clicks are
     * ignored while it is set.
     */
    private boolean showState;

    public HarvestMapMarkerClusterUtil(Context context, MapView mapView, double latitude, double longitude) {
        mContext = context;
        mMapView = mapView;
        // Zoom 5 equals the minimum of the 12..5 range set below, so the map starts fully zoomed
        // out.
        ms = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(5.0f).build();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        // Maximum comes first, so users can zoom between level 5 and level 12.
        mBaiduMap.setMaxAndMinZoomLevel(12, 5);
        mClusterManager = new ClusterManager<MyItem>(context, mBaiduMap);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 禁止俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转手势
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
    }

    /**
     * The start status here has no zoom, and nothing animates in this constructor, so the start
     * target is applied only in onMapLoaded; zoom bounds and the load listener come from the
     * caller.
     */
    public HarvestMapMarkerClusterUtil(Context context, MapView mapView, double latitude, double longitude, int maxlevel, int minLevel, OnMapLoadedListener listener) {
        mContext = context;
        mMapView = mapView;
        loadedListener = listener;
        ms = new MapStatus.Builder().target(new LatLng(latitude, longitude)).build();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
        mBaiduMap.setMaxAndMinZoomLevel(maxlevel, minLevel);
        mClusterManager = new ClusterManager<MyItem>(context, mBaiduMap);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 禁止俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);// 禁止旋转手势
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.showZoomControls(false);
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
    }

    /**
     * Animates to ms, then notifies loadedListener, which only the second constructor sets.
     */
    BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {
            //地图加载完成回调
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            if (loadedListener != null) {
                loadedListener.mapLoaded();
            }
        }
    };

    public interface OnMapLoadedListener {
        void mapLoaded();
    }

    /**
     * Replaces all markers. With null or empty input the old items are cleared, and the cluster
     * pass takes their markers off the map.
     */
    public void addMarkers(ArrayList<ModHarvestDataBean> items) {
        // Clearing first makes this a full replace, so calling it twice with the same list does
        // not double the markers.
        mClusterManager.clearItems();
        List<MyItem> mapList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            MyItem item = null;
            // One item per bean; beans with empty coordinates are placed at (0,0) by MyItem.
            for (ModHarvestDataBean bean : items) {
                item = new MyItem(bean);
                mapList.add(item);
            }
            mClusterManager.addItems(mapList);
        }
        try {
            mClusterManager.cluster();
        } catch (Exception e) {

        }

        // Handlers are installed again on every call, replacing earlier ones; cluster clicks are
        // not reported before the first addMarkers call.
        setListeners();
    }


    protected void setListeners() {
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // With no listener, or while a reported cluster is still open, the click is
                // ignored.
                if (listener == null || showState) {
                    return false;
                }
                // Set before the size check, so even an empty cluster arms the touch handler.
                showState = true;
                if (cluster != null && cluster.getSize() > 0) {
                    ArrayList<ModHarvestDataBean> list = new ArrayList<>();
                    ArrayList<ModHarvestDataBean> liveDataList = new ArrayList<>();
                    Collection<MyItem> collection = cluster.getItems();
                    Iterator<MyItem> iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        MyItem item = iterator.next();
                        // Items whose has_live is exactly "1" are moved to the front, keeping
                        // iteration order within each group: A(0), B(1), C(0), D(1) gives B, D, A,
                        // C.
                        if ("1".equals(item.getData().getHas_live())) {
                            liveDataList.add(item.getData());
                        } else {
                            list.add(item.getData());
                        }
                    }
                    if (liveDataList.size() > 0) {
                        list.addAll(0, liveDataList);
                    }
                    listener.onClusterClickCallBack(list);
                }
                return false;
            }
        });

        // The first touch after a reported cluster click clears showState and calls
        // onMapClickCallBack once; later touches do nothing until another cluster click.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (listener == null || !showState) {
                    return;
                }
                showState = false;
                listener.onMapClickCallBack();
            }
        });
    }

    public void resume() {
        mMapView.onResume();
    }

    public void pause() {
        mMapView.onPause();
    }

    /**
     * Destroys the map view and releases the search helper; the instance should not be used
     * afterwards.
     */
    public void destory() {
        mMapView.onDestroy();
        if (mBaiduSearchUtil != null) {
            mBaiduSearchUtil.onDestory();
        }
    }

    /**
     * 设置行政区域搜索
     */
    public void setDistrictSearch(String district, final int main_color) {
        // The result listener is registered before the search starts at the last line, so it is in
        // place when the result arrives.
        mBaiduSearchUtil.initDistrictSearchEngine(new BaiduSearchUtil.DistricSearchResultListener() {

            @Override
            public void getDistrictResult(DistrictResult result) {
                result.getCenterPt();
                result.getCityName();
                // Each inner list is one outline ring and gets its own polygon with a 1px
                // main_color stroke; every point feeds one bounds builder, so the camera fits all
                // rings together.
                List<List<LatLng>> polylines = result.getPolylines();
                if (polylines != null) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<LatLng> li : polylines) {
                        OverlayOptions ooPolygon = new PolygonOptions().points(li).stroke(new Stroke(1, main_color))
                                .fillColor(0x66bef1d7);
                        mBaiduMap.addOverlay(ooPolygon);
                        for (LatLng latLng : li) {
                            builder.include(latLng);
                        }
                    }
                    // Applied without animation; with null polylines nothing is drawn and the
                    // camera stays. Polygons from earlier searches are not removed.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }
            }
        });
        mBaiduSearchUtil.getDistrictSearchResult(district);
    }

    /**
     * item 对象
     */
    public class MyItem implements ClusterItem {

        private final LatLng mPosition;
        private ModHarvestDataBean mBean;

        public MyItem(ModHarvestDataBean bean) {
            mBean = bean;
            // An empty latitude or longitude string becomes "0"; a non-empty, non-numeric string
            // makes Double.parseDouble throw NumberFormatException out of addMarkers.
            mPosition = new LatLng(Double.parseDouble(Util.isEmpty(mBean.getBaidu_latitude()) ? "0" : mBean.getBaidu_latitude()),
                    Double.parseDouble(Util.isEmpty(mBean.getBaidu_longitude()) ? "0" : mBean.getBaidu_longitude()));

        }

        public ModHarvestDataBean getData() {
            return mBean;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        /**
         * Builds a new descriptor from the same drawable on every call.
         */
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            //覆盖物图标
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.harvest_menu_sub2);
        }
    }


    public interface MapMarkerClusterListener {
        /**
         * 聚合点点击回调
         */
        public void onClusterClickCallBack(ArrayList<ModHarvestDataBean> items);

        /**
         * 地图点击回调
         */
        public void onMapClickCallBack();

    }

    /**
     * Without a listener, neither cluster clicks nor touches change showState.
     */
    public void setMapMakerListener(MapMarkerClusterListener l) {
        listener = l;
    }

}
