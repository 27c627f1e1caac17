/*
 * Stand-in for the marker clustering utility of the Baidu map demo that the app carried in a modified
 * form (not served by any registry): only the members this app calls, with the app's marker-view
 * listener. Items are grouped by a grid whose cells are about 80 px wide at the map's zoom; each
 * group is one marker, drawn with the item's own picture when alone, else with the listener's view.
 */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
