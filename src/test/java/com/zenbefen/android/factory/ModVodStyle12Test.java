/*
 * Robolectric tests for the vod style 12 screens, each opened from an outlink through Go2Util's
 * router. open() routes the outlink, checks which screen the router started, and builds that
 * screen from the same intent. list() forces a measure and layout of a screen's RecyclerView so
 * its rows exist as children. rowWith() then finds a row by its text, so it can be clicked or
 * read.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Vod style 12: a column's banner and sub columns, and a sub column's videos. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle12Test {

    /**
     * Turns the server's offline switch back off after each test, so an offline state never leaks
     * into the next one.
     */
    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    private static Intent next() {
        // Takes the next started activity's intent out of the queue, so each call sees a new
        // start. It gives null if nothing was started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen that the outlink opens, started as the router asked. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(String outlink, Class<T> screen) {
        // The router gets the application context, empty strings and null. Only the outlink picks
        // the screen here.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), "", outlink, "", null);
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the router's own intent gives the screen the extras, such as id, that the
        // router put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = ((RecyclerViewLayout) a.findViewById(id)).getRecyclerview();
        // The rows only become children after a measure and layout. The size is forced to exactly
        // 1080 by 5000 px so that a whole page of rows is laid out at once. It runs on every call,
        // so rows that arrive later are laid out too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Only laid-out children are searched, so the list must come from list(). A missing text fails
     * the test with an AssertionError naming that text.
     */
    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shownTexts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not shown");
    }

    @Test
    public void detail1ShowsTheBannerAndSubColumnsFromCacheAndOpensThem() {
        AppTestSupport.cms();
        ModVodStyle12Detail1Activity a = open("vod#ModVodStyle12Detail1?id=20", ModVodStyle12Detail1Activity.class);
        // Both the list content and the header text outside the list must have arrived before the
        // screen is checked.
        waitFor(() -> shownTexts(list(a, R.id.vod_style12_detail1_xrecycleview)).contains("新城风貌")
                && shownTexts(a.getWindow().getDecorView()).contains("城市纪录"));
        RecyclerViewLayout layout = a.findViewById(R.id.vod_style12_detail1_xrecycleview);
        // The cast requires the background to be a plain ColorDrawable. The color is compared as
        // one ARGB int.
        assertEquals(0xfff5f5f5, ((ColorDrawable) layout.getBackground()).getColor());

        rowWith(list(a, R.id.vod_style12_detail1_xrecycleview), "老街故事").performClick();
        Intent cell = next();
        assertEquals(ModVodStyle12Detail2Activity.class.getName(), cell.getComponent().getClassName());
        assertEquals("21", cell.getStringExtra("id"));
        // The banner image sits outside the list, so it is found by id on the screen, not through
        // rowWith.
        a.findViewById(R.id.item_style12_indexpic).performClick();
        Intent banner = next();
        assertEquals(VideoDetailStyle1Activity.class.getName(), banner.getComponent().getClassName());
        assertEquals("101", banner.getStringExtra("id"));

        // offline, the first page comes from the cache
        AppTestSupport.cms().setOffline(true);
        // A second Detail1 opened while offline must still show the sub column "老街故事", which can
        // only come from the copy kept by the first load.
        ModVodStyle12Detail1Activity again = open("vod#ModVodStyle12Detail1?id=20", ModVodStyle12Detail1Activity.class);
        waitFor(() -> shownTexts(list(again, R.id.vod_style12_detail1_xrecycleview)).contains("老街故事"));
    }

    @Test
    public void detail2ShowsTheColumnAndItsVideos() {
        AppTestSupport.cms();
        ModVodStyle12Detail2Activity a = open("vod#ModVodStyle12Detail2?id=21", ModVodStyle12Detail2Activity.class);
        waitFor(() -> shownTexts(list(a, R.id.vod_style12_detail2_xrecycleview)).contains("老街的午后")
                && shownTexts(a.getWindow().getDecorView()).contains("老街故事"));
        List<String> shown = shownTexts(list(a, R.id.vod_style12_detail2_xrecycleview));
        assertTrue(shown.toString(), shown.contains("讲述老街的人和事。"));
        // "120" is a shown text that the row of "老街的清晨" carries along with its title.
        assertTrue(shown.contains("老街的清晨") && shown.contains("120"));
        // "新城夜景" must not appear in column 21's list.
        assertTrue(!shown.contains("新城夜景"));

        // a row's player screen (Detail3) is not in this code base: the router says so
        rowWith(list(a, R.id.vod_style12_detail2_xrecycleview), "老街的清晨").performClick();
        // The string comes from the launcher's R, not modvodstyle12.R, because the router shows
        // it.
        assertEquals(a.getString(com.zenbefen.android.factory.R.string.go2_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detail2OfflineShowsTheRetryTipAndARefreshEndsKeepingTheVideos() {
        AppTestSupport.cms().setOffline(true);
        ModVodStyle12Detail2Activity offline = open("vod#ModVodStyle12Detail2?id=21", ModVodStyle12Detail2Activity.class);
        String retry = offline.getString(com.zenbefen.android.factory.R.string.loading_failure_retry);
        // With no answer and no kept copy, the screen shows the retry text instead of rows.
        waitFor(() -> shownTexts(offline.getWindow().getDecorView()).contains(retry));

        AppTestSupport.cms();
        ModVodStyle12Detail2Activity a = open("vod#ModVodStyle12Detail2?id=21", ModVodStyle12Detail2Activity.class);
        waitFor(() -> shownTexts(list(a, R.id.vod_style12_detail2_xrecycleview)).contains("老街的午后"));
        RecyclerViewLayout layout = a.findViewById(R.id.vod_style12_detail2_xrecycleview);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) layout.getChildAt(0);
        AppTestSupport.cms().setOffline(true);
        // startRefresh sets the SwipeRefreshLayout to refreshing at once, before the offline
        // request fails.
        layout.startRefresh();
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // After the failed refresh the rows loaded online stay, and the retry text the failure
        // might show does not appear.
        assertTrue(shownTexts(list(a, R.id.vod_style12_detail2_xrecycleview)).contains("老街的午后"));
        assertFalse(shownTexts(a.getWindow().getDecorView()).contains(retry));
    }
}
