/*
 * Stand-in for the marker clustering utility of the Baidu map demo that the app carried in a modified
 * form (not served by any registry): only the members this app calls, with the app's marker-view
 * listener. Items are grouped by a grid whose cells are about 80 px wide at the map's zoom; each
 * group is one marker, drawn with the item's own picture when alone, else with the listener's view.
 */
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {

    /** The app's marker of a group: its view, and the bucket whose groups share one picture. */
    public interface IMarkerViewListener {
        View getMarkerView(String count, Cluster cluster);

        int getBucket(int count, Cluster cluster);
    }

    private final BaiduMap map;
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    private final Map<Integer, BitmapDescriptor> icons = new HashMap<>();
    private IMarkerViewListener markerViewListener;

    public DefaultClusterRenderer(Context context, BaiduMap map) {
        this.map = map;
    }

    public void setMarkerViewListener(IMarkerViewListener listener) {
        markerViewListener = listener;
        icons.clear();
    }

    /**
     * Removes every marker and adds one per group at once, with none of the marker reuse or
     * animation of the real renderer.
     */
    public void onClustersChanged(List<Cluster<T>> clusters) {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon(cluster)));
            markers.put(marker, cluster);
        }
    }

    private BitmapDescriptor icon(Cluster<T> cluster) {
        if (cluster.getSize() == 1 || markerViewListener == null) {
            return cluster.getItems().iterator().next().getBitmapDescriptor();
        }
        int bucket = markerViewListener.getBucket(cluster.getSize(), cluster);
        BitmapDescriptor icon = icons.get(bucket);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromView(markerViewListener.getMarkerView(String.valueOf(cluster.getSize()), cluster));
            icons.put(bucket, icon);
        }
        return icon;
    }

    /** The group that a marker stands for. */
    public Cluster<T> getCluster(Marker marker) {
        return markers.get(marker);
    }
}
