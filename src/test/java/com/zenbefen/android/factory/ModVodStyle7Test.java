/*
 * Tests the vod style 7 home and its column detail. Each screen is reached the way the app reaches
 * it: Go2Util.goTo queues an intent on the shadow application, next() takes that intent, and
 * open() builds the activity that the intent names, so the test holds the real instance. shown()
 * lays the window out at a fixed size so that lists create their rows, then collects the visible
 * texts. find() locates a view by its text, so a test can tap a row and check the screen and "id"
 * extra of the next intent.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Vod style 7: the home's column tabs and rows, and a column's detail. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle7Test {

    /**
     * getNextStartedActivity takes intents off a queue, so each tap should be followed by exactly
     * one call here, or a later check reads an earlier intent.
     */
    static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen that the link opens, started as the router asked. */
    static Activity open(String link) {
        Go2Util.goTo(RuntimeEnvironment.getApplication(), link, "", "", null);
        Intent intent = next();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the screen out (lists make their rows then) and gives its shown texts. */
    static List<String> shown(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Adapter views only create child rows for positions that fit the laid-out height, so a
        // row that falls below 4000 px would not appear in the shown texts.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return shownTexts(decor);
    }

    /**
     * Searches depth first in child order and returns the first visible TextView whose whole text
     * matches. A subtree is skipped unless its root is VISIBLE, so both GONE and INVISIBLE hide
     * it. Returns null if nothing matches.
     */
    static View find(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * performClick on a cell does not reach the grid's item listener, so the item click is sent
     * with the cell's position and id. The matched TextView must be a direct child of the
     * GridView, or the cast fails.
     */
    private static void tapGridCell(Activity a, String name) {
        View cell = find(a.getWindow().getDecorView(), name);
        GridView grid = (GridView) cell.getParent();
        int pos = grid.getPositionForView(cell);
        grid.performItemClick(cell, pos, grid.getItemIdAtPosition(pos));
    }

    /**
     * Moves the main looper's clock on by ms, running the tasks posted for that span.
     */
    private static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeShowsTabsRowsAndSubColumnsAndOpensThem() {
        AppTestSupport.cms();
        Activity home = open("vod");
        assertTrue(home instanceof ModuleActivity);
        // Each poll moves the clock on 400 ms and lays the screen out again before it looks for
        // the row.
        waitFor(() -> { idle(400); return shown(home).contains("新闻栏目"); });
        List<String> texts = shown(home);
        assertTrue(texts.toString(), texts.contains("电视") && texts.contains("广播"));

        // a row with sub columns opens its grid; a cell opens its column, or its outlink
        View header = (View) find(home.getWindow().getDecorView(), "新闻栏目").getParent().getParent();
        View grid = header.getRootView().findViewById(com.zenbefen.android.factory.modvodstyle7.R.id.item_layout_3);
        assertEquals(View.GONE, grid.getVisibility());
        // The grid starts hidden, and its adapter is set only after its data loads; the header
        // click then shows it.
        waitFor(() -> ((GridView) grid.findViewById(com.zenbefen.android.factory.modvodstyle7.R.id.item_grid)).getAdapter() != null);
        header.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(shown(home).contains("城市漫步"));
        tapGridCell(home, "城市漫步");
        // A plain cell opens its column's detail with the column id (23). A cell with an outlink
        // opens the outlink's screen with its own id (20).
        Intent column = next();
        assertEquals(ModVodStyle7Detail1Activity.class.getName(), column.getComponent().getClassName());
        assertEquals("23", column.getStringExtra("id"));
        tapGridCell(home, "城市纪录");
        Intent outlink = next();
        assertEquals(ModVodStyle12Detail1Activity.class.getName(), outlink.getComponent().getClassName());
        assertEquals("20", outlink.getStringExtra("id"));

        // the radio tab: audio columns open their details, or the outlink's episode list
        find(home.getWindow().getDecorView(), "广播").performClick();
        waitFor(() -> { idle(400); return shown(home).contains("故事电台"); });
        ((View) find(home.getWindow().getDecorView(), "晚间电台").getParent().getParent()).performClick();
        Intent audio = next();
        assertEquals(ModVodStyle7AudioDetails2Activity.class.getName(), audio.getComponent().getClassName());
        assertEquals("30", audio.getStringExtra("id"));
        idle(600);
        ((View) find(home.getWindow().getDecorView(), "故事电台").getParent().getParent()).performClick();
        Intent list = next();
        assertEquals(VodAudioListDetailsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("31", list.getStringExtra("id"));
    }

    @Test
    public void columnDetailShowsItsHeaderAndVideosOrItsEmptyTipAndOpensOne() {
        AppTestSupport.cms();
        Activity a = open("vod#ModVodStyle7Detail1?id=23&name=城市漫步");
        // The title and the rating come in with the column's data, so the test waits for both.
        waitFor(() -> shown(a).contains("城市漫步：老城墙") && shown(a).contains("4.5"));
        List<String> texts = shown(a);
        assertTrue(texts.toString(), texts.contains("简介：跟着镜头走遍城市的角落。"));
        assertTrue(texts.contains("56") && !texts.contains("新城夜景"));
        ((View) find(a.getWindow().getDecorView(), "城市漫步：江边").getParent().getParent()).performClick();
        Intent video = next();
        assertEquals(VideoDetailStyle1Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("104", video.getStringExtra("id"));

        // a column without videos shows the empty tip below its header
        Activity empty = open("vod#ModVodStyle7Detail1?id=20&name=城市纪录");
        waitFor(() -> shown(empty).contains("暂无数据"));
    }
}
