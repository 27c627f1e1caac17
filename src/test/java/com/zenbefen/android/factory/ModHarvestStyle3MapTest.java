/*
 * Robolectric tests of the harvest module's map tab, reusing open, tab, tap and row from
 * ModHarvestStyle3Test. The map tab draws markers and a district outline on a BaiduMap. markers()
 * keeps only the Marker overlays, and onMap() picks the stored harvest_news records whose on_map
 * is "1", from which the expected clusters and rows are built. A district outline and a device
 * location are passed in as system properties, which @After clears together with the offline
 * setting.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static com.zenbefen.android.factory.ModHarvestStyle3Test.open;
import static com.zenbefen.android.factory.ModHarvestStyle3Test.row;
import static com.zenbefen.android.factory.ModHarvestStyle3Test.tab;
import static com.zenbefen.android.factory.ModHarvestStyle3Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// the map fragment's clock is the looper's, which the test moves on
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenbefen.android.factory.ModHarvestStyle3MapFragment")
public class ModHarvestStyle3MapTest {
    /**
     * Key of the system property that gives the district's outline, here as "lat,lng" corners
     * joined by semicolons.
     */
    private static final String DISTRICT = "baidu.district.临安区";

    @After
    public void clearSettings() {
        System.clearProperty(DISTRICT);
        System.clearProperty("baidu.location");
        AppTestSupport.cms().setOffline(false);
    }

    static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    static List<JSONObject> onMap() {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : AppTestSupport.cms().stored("harvest_news")) {
            if ("1".equals(r.getString("on_map"))) {
                items.add(r);
            }
        }
        return items;
    }

    @Test
    public void theMapTabClustersTheItemsAndOutlinesTheDistrict() {
        // Four corners spanning latitudes 30.0 to 30.4 and longitudes 119.2 to 119.9; their
        // centre, (30.2, 119.55), is where the camera is later checked to point.
        System.setProperty(DISTRICT, "30.0,119.2;30.4,119.2;30.4,119.9;30.0,119.9");
        FragmentActivity home = open("harvest", null);
        BaiduMap map = ((MapView) home.findViewById(R.id.gov_map)).getMap();
        List<JSONObject> items = onMap();
        // three items lie close together in the city (one of them live), one far away
        waitFor(() -> markers(map).size() == 2);
        View group = null;
        Marker single = null;
        for (Marker m : markers(map)) {
            // A cluster marker has a view as its icon, while a single marker's icon is a plain
            // resource, so getView() tells them apart.
            if (m.getIcon().getView() != null) {
                group = m.getIcon().getView();
            } else {
                single = m;
            }
        }
        // The cluster holds a live item, so the live badge shows in place of the news badge.
        assertEquals(View.VISIBLE, group.findViewById(R.id.harvest_map_live).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.harvest_map_news).getVisibility());
        assertEquals(com.zenbefen.android.factory.modharvestbase.R.drawable.harvest_menu_sub2,
                single.getIcon().getResourceId());

        // the district's outline in the module's colour, the camera fitted to it
        Polygon outline = null;
        // The last polygon among the overlays is taken as the outline.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polygon) {
                outline = (Polygon) o;
            }
        }
        assertEquals(4, outline.getPoints().size());
        assertEquals(0xffd23b3b, outline.getStroke().color);
        assertEquals(30.2, map.getMapStatus().target.latitude, 0.001);
        assertEquals(119.55, map.getMapStatus().target.longitude, 0.001);
        // Four on-map items in all: three in the cluster and the far one.
        assertEquals(items.size(), 4);
    }

    @Test
    public void aTappedClusterListsItsItemsLiveFirstAndARowOpensTheItem() {
        FragmentActivity home = open("harvest", null);
        MapView mapView = home.findViewById(R.id.gov_map);
        BaiduMap map = mapView.getMap();
        waitFor(() -> markers(map).size() == 2);
        Marker group = markers(map).get(0).getIcon().getView() != null ? markers(map).get(0) : markers(map).get(1);
        View list = home.findViewById(R.id.recycle_container_view);
        // The list panel stays hidden until a marker is tapped.
        assertEquals(View.GONE, list.getVisibility());

        map.performMarkerClick(group);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The panel's second child is the list of the cluster's items.
        RecyclerViewLayout rows = (RecyclerViewLayout) ((android.view.ViewGroup) list).getChildAt(1);
        List<String> expected = new ArrayList<>();
        // The first three stored on-map items are the ones in the cluster.
        List<JSONObject> items = onMap().subList(0, 3);
        // Live items first, then the rest, each group in stored order.
        for (JSONObject r : items) {
            if ("1".equals(r.getString("has_live"))) {
                expected.add(r.getString("title"));
            }
        }
        for (JSONObject r : items) {
            if (!"1".equals(r.getString("has_live"))) {
                expected.add(r.getString("title"));
            }
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getAdapterItemCount(); i++) {
            shown.add(((TextView) row(rows.getRecyclerview(), i).itemView.findViewById(R.id.title_tv)).getText().toString());
        }
        assertEquals(expected, shown);
        // The panel's heading shows the column name of the cluster's first stored item.
        assertEquals(items.get(0).getString("column_name"),
                ((TextView) home.findViewById(R.id.harvest_location)).getText().toString());

        // a touch on the map, then the close button, slide the list out
        mapView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, list.getVisibility());
        map.performMarkerClick(group);
        assertEquals(View.VISIBLE, list.getVisibility());
        home.findViewById(R.id.harvest_map_close).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // a row opens its item through the router
        map.performMarkerClick(group);
        // The first row is the first expected title, so the started intent must carry that title.
        tap(row(rows.getRecyclerview(), 0).itemView);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vod", next.getStringExtra("sign"));
        assertEquals(expected.get(0), next.getStringExtra("title"));
    }

    @Test
    public void myLocationRefreshAndTheReloadOfAShownTab() {
        FragmentActivity home = open("harvest", null);
        BaiduMap map = ((MapView) home.findViewById(R.id.gov_map)).getMap();
        waitFor(() -> markers(map).size() == 2);

        // the device's location, at the module's zoom
        System.setProperty("baidu.location", "30.25,119.73,25");
        tap(home.findViewById(R.id.harvest_style3_mylocation));
        waitFor(() -> map.getLocationData() != null);
        assertEquals(30.25, map.getLocationData().latitude, 1e-9);
        assertEquals(25f, map.getLocationData().accuracy, 0);
        assertEquals(119.73, map.getMapStatus().target.longitude, 1e-9);
        // Zoom 15 is the module's zoom, not a value that comes from the location.
        assertEquals(15f, map.getMapStatus().zoom, 0);
        // without a fix: the last known place, or else the failure
        System.clearProperty("baidu.location");
        // Clearing the stored coordinates leaves no last known place to fall back on, so the tap
        // ends in the failure toast.
        Variable.LAT = "";
        Variable.LNG = "";
        tap(home.findViewById(R.id.harvest_style3_mylocation));
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));

        // refresh reloads the markers and says so
        List<Marker> before = markers(map);
        View refresh = home.findViewById(R.id.harvest_style3_refresh);
        tap(refresh);
        // The refresh button stays disabled until the reload ends, so it cannot be tapped twice.
        assertFalse(refresh.isEnabled());
        waitFor(() -> refresh.isEnabled());
        assertEquals("数据已刷新", ShadowToast.getTextOfLatestToast());
        // The reload replaces the Marker objects, so the new list differs even at the same places.
        assertNotEquals(before, markers(map));

        // shown again within 30 s the tab keeps its markers; after 30 s it reloads them
        List<Marker> loaded = markers(map);
        tab(home, "部门");
        tab(home, "地图");
        // Lets any reload that the tab switch would post run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loaded, markers(map));
        tab(home, "部门");
        // 31 s of looper time passes the 30 s limit while the map tab is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        tab(home, "地图");
        waitFor(() -> !loaded.equals(markers(map)) && markers(map).size() == 2);
    }

    @Test
    public void refreshCanBeTappedAgainAfterAFailedReload() {
        FragmentActivity home = open("harvest", null);
        BaiduMap map = ((MapView) home.findViewById(R.id.gov_map)).getMap();
        waitFor(() -> markers(map).size() == 2);
        List<Marker> shown = markers(map);
        AppTestSupport.cms().setOffline(true);
        View refresh = home.findViewById(R.id.harvest_style3_refresh);
        tap(refresh);
        assertFalse(refresh.isEnabled());
        waitFor(() -> refresh.isEnabled());
        // After a failed reload the button is enabled and back at full opacity, and the shown
        // markers stay in place.
        assertEquals(1f, refresh.getAlpha(), 0);
        assertEquals(shown, markers(map));
    }
}
