/*
 * Customizes cluster markers on a Baidu map on top of the base cluster utility. After the base
 * listeners are set, it registers a marker-view listener that scans each cluster's items for a
 * has_live value of "1". A cluster holding such an item gets bucket -1 and a marker that shows a
 * live image in place of the count badge. Any other cluster keeps its item count as its bucket and
 * shows the count.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.modharveststyle3.R;

import java.util.Collection;
import java.util.Iterator;

public class HarvestMapMarkerClusterStyle3Util extends HarvestMapMarkerClusterUtil {
    public HarvestMapMarkerClusterStyle3Util(Context mContext, MapView mapView, double lat, double lng) {
        super(mContext, mapView, lat, lng);
    }

    public HarvestMapMarkerClusterStyle3Util(Context mContext, MapView mapView, double lat, double lng, int maxLevel, int minLevel, OnMapLoadedListener listener) {
        super(mContext, mapView, lat, lng, maxLevel, minLevel, listener);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Registered after the base listeners, so this marker-view listener is the one left on
        // mClusterManager.
        mClusterManager.setMarkerViewListener(new DefaultClusterRenderer.IMarkerViewListener() {
            @Override
            public View getMarkerView(String count, Cluster cluster) {
                Collection<MyItem> col = cluster.getItems();
                Iterator<MyItem> it = col.iterator();
                MyItem item;
                boolean has_live = false;
                // The scan stops at the first live item, so one live item anywhere in the cluster
                // is enough.
                while (it.hasNext()) {
                    item = it.next();
                    if ("1".equals(item.getData().getHas_live())) {
                        has_live = true;
                        break;
                    }
                }
                return getMarkView(count, has_live);
            }

            @Override
            public int getBucket(int count, Cluster cluster) {
                Collection<MyItem> col = cluster.getItems();
                Iterator<MyItem> it = col.iterator();
                MyItem item;
                while (it.hasNext()) {
                    item = it.next();
                    if ("1".equals(item.getData().getHas_live())) {
                        return -1;
                    }
                }
                return count;
            }
        });
    }

    /**
     * A new view is inflated on each call. The count text is always set, but for live clusters the
     * news badge is hidden and only the live image is shown.
     */
    private View getMarkView(String count, boolean has_live) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest_style3_map_marker, null);
        RelativeLayout harvestMapNews = (RelativeLayout) view.findViewById(R.id.harvest_map_news);
        TextView harvestMapNewsText = (TextView) view.findViewById(R.id.harvest_map_news_text);
        ImageView harvestMapLive = (ImageView) view.findViewById(R.id.harvest_map_live);
        harvestMapNewsText.setText(count);
        if (has_live) {
            Util.setVisibility(harvestMapNews, View.GONE);
            Util.setVisibility(harvestMapLive, View.VISIBLE);
        }
        return view;
    }
}
