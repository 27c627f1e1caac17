/*
 * Exercises the style 6 spot home under Robolectric against the fake CMS that AppTestSupport.cms()
 * starts. Every test first opens the launcher, finds the module grid cell that shows "直播", taps
 * it, and builds the next started activity from that intent. The firstList and page helpers wait
 * for the pager's list pages to fill. setSortUrl rewrites the sort column URL in the spot module's
 * config so that each fid picks a different server answer. That config, the CMS offline flag and
 * the user token are shared between tests, so they are restored in finally blocks and in reset.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.fragment.ModSpotStyle6SortFragment;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The very tall screen lets the grid and the list lay out many children at once, and the helpers
 * only look at laid-out child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ModSpotStyle6FragmentTest {

    /**
     * Runs after every test so that an offline CMS or a signed-in token cannot leak into the next
     * test.
     */
    @After
    public void reset() {
        AppTestSupport.cms().setOffline(false);
        Variable.SETTING_USER_TOKEN = "";
    }

    /** The launcher (the card home) and its module grid's "直播", as a member taps it. */
    static FragmentActivity openSpotHome() {
        return openSpotHomeController().get();
    }

    /**
     * Needs a grid cell showing "直播"; without one, no activity is started and the returned intent
     * is null.
     */
    static ActivityController<ModuleActivity> openSpotHomeController() {
        FragmentActivity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View list = home.findViewById(com.zenbefen.android.factory.R.id.xlistview);
        // The module grid is filled asynchronously, so the lookup repeats until the depth-first
        // search finds it.
        waitFor(() -> moduleGrid(list) != null);
        GridView grid = moduleGrid(list);
        // Every matching child is clicked, not just the first one.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shownTexts(grid.getChildAt(i)).contains("直播")) {
                // The position i is passed as the row id as well.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // Reads the intent the grid click recorded; the spot home is then built from it as a
        // second ModuleActivity.
        Intent spot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ModuleActivity.class, spot).setup();
    }

    /**
     * Depth-first search that returns the first GridView whose shown texts include "直播", or null
     * if there is none.
     */
    private static GridView moduleGrid(View view) {
        if (view instanceof GridView && shownTexts(view).contains("直播")) {
            return (GridView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views, so
        // leaves are never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = moduleGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    private static MyViewPager pager(FragmentActivity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    /** The list of the pager's page, once the page's three requests came back. */
    static ListViewLayout firstList(FragmentActivity activity) {
        // The pager's first attached child is a page view whose child 0 is the ListViewLayout.
        waitFor(() -> pager(activity).getAdapter() != null && pager(activity).getChildCount() > 0);
        ListViewLayout list = (ListViewLayout) ((ViewGroup) pager(activity).getChildAt(0)).getChildAt(0);
        // Rows arrive in request order, so a recording (time_status 2) in the last row means the
        // notice and live requests have answered too.
        waitFor(() -> list.getAdapter().getCount() > 0 && !list.getAdapter().getItems().isEmpty()
                && ((SpotBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getTime_status() == 2);
        return list;
    }

    private static void setSortUrl(String url) {
        Map<String, String> module = ConfigureUtils.getModuleData("spot");
        // The Java literal becomes the pattern tuwenol\\?/get_sort\?fid=\d+, which matches the
        // path with or without an escaped slash and with any fid. The new URL contains no $ or
        // backslash, so replaceAll inserts it literally.
        module.put("api", module.get("api").replaceAll("tuwenol\\\\?/get_sort\\?fid=\\d+", url));
    }

    @Test
    public void theHomeShowsOnePagePerSortColumnWithATabStripFromTwoOn() {
        AppTestSupport.cms();
        try {
            FragmentActivity two = openSpotHome();
            View strip = two.findViewById(R.id.rl_title_view);
            waitFor(() -> pager(two).getAdapter() != null);
            assertEquals(2, pager(two).getAdapter().getCount());
            assertEquals(Arrays.asList("推荐", "活动"), shownTexts(strip));

            setSortUrl("tuwenol/get_sort?fid=9");
            FragmentActivity one = openSpotHome();
            waitFor(() -> pager(one).getAdapter() != null);
            assertEquals(1, pager(one).getAdapter().getCount());
            // With a single page the tab strip is hidden entirely.
            assertEquals(View.GONE, one.findViewById(R.id.rl_title_view).getVisibility());

            // an empty answer, and a failed request with no copy kept, give the default page
            setSortUrl("tuwenol/get_sort?fid=404");
            FragmentActivity empty = openSpotHome();
            waitFor(() -> pager(empty).getAdapter() != null);
            assertEquals(1, pager(empty).getAdapter().getCount());
            // Offline stays on for the rest of the test; reset turns it off again.
            AppTestSupport.cms().setOffline(true);
            setSortUrl("tuwenol/get_sort?fid=405");
            FragmentActivity failed = openSpotHome();
            waitFor(() -> pager(failed).getAdapter() != null);
            assertEquals(1, pager(failed).getAdapter().getCount());

            // the kept copy of a column answer stands in for the server
            setSortUrl("tuwenol/get_sort?fid=0");
            FragmentActivity cached = openSpotHome();
            waitFor(() -> pager(cached).getAdapter() != null);
            assertEquals(2, pager(cached).getAdapter().getCount());
        } finally {
            // Restores the default column URL even when an assertion fails.
            setSortUrl("tuwenol/get_sort?fid=0");
        }
    }

    @Test
    public void aListPageChainsNoticesLiveAndRecordingsPagesTheRecordingsAndOpensItsRows() {
        AppTestSupport.cms();
        FragmentActivity home = openSpotHome();
        ListViewLayout list = firstList(home);
        List<Object> rows = list.getAdapter().getItems();
        // 2 notices, 1 live, then the first page of 25 recordings
        assertEquals(23, rows.size());
        // The first four rows are two notices (0), one live row (1) and one recording (2).
        assertEquals(Arrays.asList(0, 0, 1, 2), Arrays.asList(((SpotBean) rows.get(0)).getTime_status(),
                ((SpotBean) rows.get(1)).getTime_status(), ((SpotBean) rows.get(2)).getTime_status(),
                ((SpotBean) rows.get(3)).getTime_status()));
        ViewGroup parent = list.getListView();
        List<String> notice = shownTexts(list.getAdapter().getView(0, null, parent));
        // The second-to-last text of a notice row is its title.
        assertEquals("新年音乐会直播预告", notice.get(notice.size() - 2));
        // The first text is a relative start time ending in "天后"; it is passed as the message so a
        // failure shows the actual text.
        assertTrue(notice.get(0), notice.get(0).endsWith("天后"));
        List<String> live = shownTexts(list.getAdapter().getView(2, null, parent));
        // A live row ends with its title and its participant count.
        assertEquals(Arrays.asList("城市马拉松正在直播", "1.2万人参与"), live.subList(live.size() - 2, live.size()));
        // a recording more than a week old shows its start time
        SpotBean recording = (SpotBean) rows.get(3);
        assertEquals(recording.getStart_time_show(), shownTexts(list.getAdapter().getView(3, null, parent)).get(0));

        list.onLoadMore();
        // One more recordings page adds five rows, taking the count from 23 to 28.
        waitFor(() -> list.getAdapter().getCount() == 28);

        // a live row opens the detail screen the module names; a style 2 notice stays locked
        list.getAdapter().getView(2, null, parent).performClick();
        // getNextStartedActivity removes the intent it returns, so the null check after the notice
        // click sees only what that click started.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModSpotStyle6LiveDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getBundleExtra("extra").getString("id"));
        list.getAdapter().getView(0, null, parent).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the pager's page at this position, while its view stands (none before the sorts load). */
    private static ListViewLayout page(FragmentActivity activity, int position) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager(activity).getAdapter();
        // Null while the sorts have not loaded, or after the page's view has been destroyed off
        // screen.
        View view = adapter == null ? null : adapter.getItem(position).getView();
        return view == null ? null : (ListViewLayout) ((ViewGroup) view).getChildAt(0);
    }

    /** Runs the main looper for a second of real time, so that every load under way ends. */
    private static void aSecond() {
        long end = System.currentTimeMillis() + 1000;
        // The loop stops only on wall-clock time, so every pending answer within that second is
        // handled.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aHiddenPageKeepsItsRowsAndAPageShownAgainListsEachRowOnce() {
        AppTestSupport.cms();
        FragmentActivity home = openSpotHome();
        ListViewLayout first = firstList(home);
        first.onLoadMore();
        waitFor(() -> first.getAdapter().getCount() == 28);
        // its neighbour shown, the page is only hidden
        pager(home).setCurrentItem(1, false);
        aSecond();
        assertEquals(28, first.getAdapter().getCount());

        // a page shown again after a far one, its view built again: a notice, a live row, two recordings
        setSortUrl("tuwenol/get_sort?fid=8");
        try {
            FragmentActivity three = openSpotHome();
            // fid 8 gives three columns, and the first page holds four rows.
            waitFor(() -> page(three, 0) != null && page(three, 0).getAdapter().getCount() == 4);
            pager(three).setCurrentItem(2, false);
            // Page 2 is two steps away, so page 0's view is destroyed; this wait proves it.
            waitFor(() -> page(three, 0) == null);
            pager(three).setCurrentItem(0, false);
            // Coming back builds page 0's view again, and the second that follows lets any reload
            // finish.
            waitFor(() -> page(three, 0) != null);
            aSecond();
            Set<String> ids = new HashSet<>();
            for (Object row : page(three, 0).getAdapter().getItems()) {
                ids.add(((SpotBean) row).getId());
            }
            assertEquals(4, page(three, 0).getAdapter().getCount());
            // Four distinct ids among four rows means no row was listed twice after the rebuild.
            assertEquals(4, ids.size());
        } finally {
            setSortUrl("tuwenol/get_sort?fid=0");
        }
    }

    @Test
    public void theSearchBoxAsksForASearchScreenThatThisAppDoesNotHold() {
        AppTestSupport.cms();
        FragmentActivity home = openSpotHome();
        ListViewLayout list = firstList(home);
        list.findViewById(R.id.spot6_search_text).performClick();
        // Tapping the search box starts no activity; it only shows a toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberWhoMayPostTopicsSeesTheMenuIconUntilLogout() throws Exception {
        AppTestSupport.cms();
        // This number signs in a member who may not post topics, so the menu icon stays hidden.
        AppTestSupport.signIn("13800000000");
        FragmentActivity plain = openSpotHome();
        firstList(plain);
        assertEquals(View.GONE, plain.findViewById(R.id.icon_spot6_menu_list).getVisibility());

        AppTestSupport.signIn("13900000001");
        ActivityController<ModuleActivity> editor = openSpotHomeController();
        View icon = editor.get().findViewById(R.id.icon_spot6_menu_list);
        // The second number's member may post topics, and the icon appears once the member group
        // requests answer.
        waitFor(() -> icon.getVisibility() == View.VISIBLE);

        // the member group requests of the start have all answered
        aSecond();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Logs out through the same settings helper the app uses, with the current database and
        // shared preferences.
        new com.zenbefen.android.factory.util.UserSettingUtil(app, com.zenbefen.android.factory.util.Util.getFinalDb(),
                com.zenbefen.android.util.SharedPreferenceService.getInstance(app), "spot").goLoginOut(null);
        // The pause and resume cycle makes the home check the login state again, which hides the
        // icon.
        editor.pause().resume();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void aLoadMoreAnsweredWithAnErrorAddsNoRowAgain() {
        AppTestSupport.cms();
        FragmentActivity home = openSpotHome();
        ListViewLayout list = firstList(home);
        assertEquals(23, list.getAdapter().getCount());
        // the next page's request answers an error object
        Fragment page = ((FragmentPagerAdapter) pager(home).getAdapter()).getItem(0);
        // Reflection replaces the recordings endpoint in the page fragment's api_data map, so the
        // next load-more hits this path instead.
        ReflectionHelpers.<Map<String, String>>getField(page, "api_data").put("live_spot_list", "tuwenol/topic_detail?");
        list.onLoadMore();
        // The no-more-data toast marks the failed page; the following second lets any late
        // handling run.
        waitFor(() -> home.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        aSecond();
        Set<String> ids = new HashSet<>();
        for (Object row : list.getAdapter().getItems()) {
            ids.add(((SpotBean) row).getId());
        }
        // The count and the number of distinct ids both stay at 23, so the error neither added
        // rows nor repeated any.
        assertEquals(23, list.getAdapter().getCount());
        assertEquals(23, ids.size());
    }
}
