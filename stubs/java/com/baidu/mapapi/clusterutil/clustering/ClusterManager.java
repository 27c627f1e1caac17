/*
 * Stand-in for the marker clustering utility of the Baidu map demo that the app carried in a modified
 * form (not served by any registry): only the members this app calls, with the app's marker-view
 * listener. Items are grouped by a grid whose cells are about 80 px wide at the map's zoom; each
 * group is one marker, drawn with the item's own picture when alone, else with the listener's view.
 */
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map);
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setMarkerViewListener(DefaultClusterRenderer.IMarkerViewListener listener) {
        renderer.setMarkerViewListener(listener);
    }

    /** Groups the items at the map's zoom and draws one marker per group (on the main thread, next). */
    public void cluster() {
        float zoom = map.getMapStatus().zoom;
        clusteredZoom = zoom;
        double cell = 80 * 360.0 / (256 * Math.pow(2, zoom));
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = (long) Math.floor(p.latitude / cell) + ":" + (long) Math.floor(p.longitude / cell);
            StaticCluster<T> c = cells.get(key);
            if (c == null) {
                c = new StaticCluster<>();
                cells.put(key, c);
            }
            c.items.add(item);
        }
        final List<Cluster<T>> clusters = new ArrayList<Cluster<T>>(cells.values());
        // drawn after the current work, as the utility renders its clusters asynchronously
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                renderer.onClustersChanged(clusters);
            }
        });
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /** A change of zoom groups the items anew. */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status.zoom != clusteredZoom && !items.isEmpty()) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            // Recomputed as the mean of the items on each call; the real StaticCluster keeps a
            // fixed centre.
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
