/*
 * Robolectric tests that open the "mixlist" module in ModuleActivity and drive its tab strip, view
 * pager, pop-ups and paged news lists. open() touches AppTestSupport.cms() and then calls start().
 * start() builds the activity, idles the main looper, waits for tab labels, then idles once more
 * so the pager has made its delayed move to the first tab. The helpers find views by walking the
 * hierarchy rather than by fixed positions. tabs() reads the TextViews of the first
 * HorizontalScrollView under the pager's parent, and findTab() matches a ListViewLayout by its
 * getIndex(). Tests that switch the CMS offline rely on the @After method to put it back online
 * before the next test.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ItemView14;
import com.zenbefen.android.factory.view.ItemView5;
import com.zenbefen.android.factory.view.ItemView9;
import com.zenbefen.android.factory.view.MXUDataAdapterType3;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.drag.CityDragGridView;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixTypeTwoFragmentTest {

    /**
     * Runs after every test, even a failed one, so an offline setting made by one test never
     * carries into the next.
     */
    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    /** The news module as the card home's module grid opens it (by its sign). */
    private static Activity open() {
        // Calling cms() first makes sure the CMS is set up before the activity sends its first
        // request; start() alone keeps whatever offline setting is current.
        AppTestSupport.cms();
        return start();
    }

    /** The news module opened with the CMS replacement as it is, online or not, its tabs in place. */
    private static Activity start() {
        // The "sign" extra picks the module that ModuleActivity shows, here the same one the card
        // home's grid opens.
        Activity mix = Robolectric.buildActivity(ModuleActivity.class, new Intent().putExtra("sign", "mixlist")).setup().get();
        // Half a second of looper time lets the fragment attach and send its column request before
        // polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the columns shown, the move to the first tab that their request posted comes a delay later
        waitFor(() -> !tabs(mix).isEmpty());
        // Idling by exactly Variable.DYNAMIC_TAB_DELAY runs that delayed move, so callers see
        // getCurrentItem() already settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Variable.DYNAMIC_TAB_DELAY));
        return mix;
    }

    private static ViewPager pager(Activity mix) {
        return mix.findViewById(com.zenbefen.android.factory.R.id.mix_list_pager);
    }

    private static XListView list(Activity mix) {
        ViewPager pager = pager(mix);
        // findTab returns null when no laid-out page has that index, so this throws until the
        // current page exists; the tests reach it through waitFor.
        ListViewLayout page = (ListViewLayout) findTab(pager, pager.getCurrentItem());
        return page.getListView();
    }

    /**
     * A ViewPager keeps only the pages near the current one as children, and not in item order, so
     * a page is matched by its own index and null means it is not created.
     */
    private static View findTab(ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListViewLayout && ((ListViewLayout) pager.getChildAt(i)).getIndex() == index) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> tabs(Activity mix) {
        // Assumes the first child of the first HorizontalScrollView is the strip and that every
        // child of the strip is a TextView label, in tab order.
        ViewGroup bar = (ViewGroup) findAll((View) pager(mix).getParent(), HorizontalScrollView.class).get(0).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void tabsFromTheColumnsEachAPagedNewsList() {
        Activity mix = open();
        // The located city's column comes from a separate source, so the count is awaited before
        // the order is checked.
        waitFor(() -> tabs(mix).size() == 5);
        // the located city's column first, then the module's columns
        assertEquals(List.of("城区", "要闻", "本地", "体育", "科技"), tabs(mix));
        // The first tab loads its list as soon as it shows, before any pager move.
        waitFor(() -> list(mix).getAdapter() != null && shownTexts(list(mix)).contains("城区第1条"));

        // Passing false switches pages without the smooth-scroll animation, so the new page is
        // current at once.
        pager(mix).setCurrentItem(1, false);
        // Waits until the column's first page has filled its adapter with all 20 rows.
        waitFor(() -> findTab(pager(mix), 1) != null && ((ListViewLayout) findTab(pager(mix), 1)).getAdapter().getCount() == 20);
        ListViewLayout news = (ListViewLayout) findTab(pager(mix), 1);
        // a full page of 20: the next page is asked for; a short one ends the paging
        android.widget.ListAdapter rows = news.getListView().getAdapter();
        // ListView wraps its adapter once it has a footer, so the last position of the wrapped
        // adapter is the "查看更多" footer view itself, not a news row.
        View footer = rows.getView(rows.getCount() - 1, null, news.getListView());
        assertEquals("查看更多", ((TextView) footer).getText().toString());
        footer.performClick();
        // 20 from the first page plus 5 from the second gives 25; because 5 is short of a full
        // page, the footer is removed.
        waitFor(() -> news.getAdapter().getCount() == 25);
        assertEquals(0, news.getListView().getFooterViewsCount());

        // a row opens its outlink
        pager(mix).setCurrentItem(2, false);
        waitFor(() -> findTab(pager(mix), 2) != null && ((ListViewLayout) findTab(pager(mix), 2)).getAdapter().getCount() == 3);
        ListView local = ((ListViewLayout) findTab(pager(mix), 2)).getListView();
        // Lets the list lay out its rows so that getChildAt finds views.
        shadowOf(Looper.getMainLooper()).idle();
        // Child index getHeaderViewsCount() is the first data row, because the list is still
        // scrolled to the top and its headers come first.
        View row = local.getChildAt(local.getHeaderViewsCount());
        row.performClick();
        // getNextStartedActivity takes the queued intent off the application shadow, so each
        // started activity can be checked only once.
        assertEquals("information", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sign"));

        // a page's module items show as the icon grid over its news
        pager(mix).setCurrentItem(3, false);
        waitFor(() -> findTab(pager(mix), 3) != null && ((ListViewLayout) findTab(pager(mix), 3)).getAdapter().getCount() == 3);
        // The header view sits above the column's three rows and holds the grid of module items.
        View grid = ((ListViewLayout) findTab(pager(mix), 3)).getHeaderView();
        assertTrue(grid instanceof com.zenbefen.android.factory.view.CardItemView);
        assertEquals(2, findAll(grid, GridView.class).get(0).getAdapter().getCount());

        // without the server a start shows the kept columns, says the request failed, and a
        // column shows its kept first page
        AppTestSupport.cms().setOffline(true);
        // start() rather than open(), so the activity comes up under the offline setting made just
        // before.
        Activity offline = start();
        // Both the failure toast and the five stored tab labels must be present together.
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()) && tabs(offline).size() == 5);
        pager(offline).setCurrentItem(1, false);
        waitFor(() -> findTab(pager(offline), 1) != null && shownTexts(list(offline)).contains("要闻第1条"));
        // The stored first page holds the same 20 rows that were shown online.
        assertEquals(20, ((ListViewLayout) findTab(pager(offline), 1)).getAdapter().getCount());
    }

    @Test
    public void thePopupsSwitchTabsAndSubscribingAddsAColumnAndUnsubscribingRemovesIt() throws Exception {
        Activity mix = open();
        waitFor(() -> tabs(mix).size() == 5);
        // the grid pop-up of the action bar's column menu
        mix.findViewById(4).performClick();
        // The newest PopupWindow the application shadow saw is the one the menu button just
        // showed.
        PopupWindow grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView columns = findAll(grid.getContentView(), GridView.class).get(0);
        // Position 3 of the column grid selects the fourth tab; the 1 s idle lets the selection
        // and the pop-up's dismissal run.
        columns.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, pager(mix).getCurrentItem());

        // subscribing the module's column adds it to the tabs after the refresh broadcast
        TextView subscribe = mix.findViewById(5);
        // The label flips at once on the click, while the tab itself comes only after the refresh
        // broadcast has been handled.
        assertEquals("订阅", subscribe.getText().toString());
        subscribe.performClick();
        assertEquals("取消订阅", subscribe.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The subscribed column is added last, at index 5, after the five existing tabs.
        waitFor(() -> tabs(mix).size() == 6 && tabs(mix).get(5).equals("新闻"));
        // The subscription is kept in the FinalDb under the module sign and the column id, so it
        // survives the activity.
        assertTrue(new ColumnSortUtil(Util.getFinalDb(), "mixlist").getIsSubscribeList("31"));

        // unsubscribing takes the tab away again
        Thread.sleep(1500); // past the menu's double-tap guard
        subscribe.performClick();
        assertEquals("订阅", subscribe.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> tabs(mix).size() == 5);
        // Only the subscribed column goes; the other five tabs stay.
        assertTrue(!tabs(mix).contains("新闻"));
    }

    @Test
    public void theDropDownTitleListsTheColumnsAndLoadsTheOneChosen() {
        // The module's config is shared by every test, so the setting is removed in finally even
        // when an assertion fails.
        ConfigureUtils.getModuleData("mixlist").put("attrs/columnStyle", "drop");
        try {
            Activity mix = open();
            // The drop-down style still builds the five tab labels that tabs() reads.
            waitFor(() -> tabs(mix).size() == 5 && shownTexts(list(mix)).contains("城区第1条"));
            HogeActionBar bar = mix.findViewById(com.zenbefen.android.factory.R.id.base_actionbar);
            // The title starts on the first column.
            assertEquals("城区", bar.getDropTitle().getText().toString());
            bar.getDropTitle().performClick();
            ListView columns = findAll(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
            // Position 2 of the pop-up list is the third column, 本地, and its first page replaces
            // the shown list.
            columns.performItemClick(null, 2, 2);
            waitFor(() -> shownTexts(list(mix)).contains("本地第1条"));
            assertEquals("本地", bar.getDropTitle().getText().toString());
        } finally {
            ConfigureUtils.getModuleData("mixlist").remove("attrs/columnStyle");
        }
    }

    /** The 科技 column's first page of 20, of rows of several styles. */
    private static ListViewLayout tech(Activity mix) {
        // The 科技 column is the fifth tab, index 4.
        waitFor(() -> tabs(mix).size() == 5);
        pager(mix).setCurrentItem(4, false);
        // Returns only once the page exists and its first page of 20 rows is in the adapter.
        waitFor(() -> findTab(pager(mix), 4) != null && ((ListViewLayout) findTab(pager(mix), 4)).getAdapter().getCount() == 20);
        return (ListViewLayout) findTab(pager(mix), 4);
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void aStyle14RowShowsItsPicture() {
        ListViewLayout tech = tech(open());
        waitFor(() -> shownTexts(tech.getListView()).contains("科技第4条"));
        // Exactly one of the twenty rows is of style 14.
        assertEquals(1, findAll(tech.getListView(), ItemView14.class).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void rowsShowTheirPublishTimeAsADate() {
        ListViewLayout tech = tech(open());
        // The epoch-millisecond times are formatted here rather than written out, so the expected
        // text follows the default time zone of the run.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // the plain row (style 9) and the three-picture row (style 5)
        waitFor(() -> shownTexts(tech.getListView()).containsAll(List.of(
                format.format(new Date(1765672020000L)), format.format(new Date(1765672260000L)))));
    }

    @Test
    public void anEmptyNextPageEndsTheList() {
        XListView list = tech(open()).getListView();
        // The last position of the wrapped adapter is the "查看更多" footer; clicking it asks for the
        // second page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // An empty page removes the footer, the same as a short page does.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void theSortGridAtTheTagBarsEndReordersTheColumns() {
        Activity mix = open();
        waitFor(() -> tabs(mix).size() == 5);
        pager(mix).setCurrentItem(1, false);
        waitFor(() -> shownTexts(list(mix)).contains("要闻第1条"));
        // The first child of the pager's parent is the tag bar, and its last child is the button
        // that opens the sort pop-up.
        ViewGroup bar = (ViewGroup) ((ViewGroup) pager(mix).getParent()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CityDragGridView grid = (CityDragGridView) sort.getContentView();
        // The pop-up's content is the drag grid itself, with one cell per column.
        waitFor(() -> grid.getChildCount() == 5);
        // 科技 dragged onto 要闻's place
        View from = grid.getChildAt(4), to = grid.getChildAt(1);
        // Only a DOWN on the 科技 cell (index 4) and an UP on the 要闻 cell (index 1) are sent; the
        // point one pixel inside each cell's corner lands inside it.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.getLeft() + 1, from.getTop() + 1, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 1, to.getTop() + 1, 0));
        sort.dismiss();
        // Moving index 4 to index 1 shifts 要闻, 本地 and 体育 one place right.
        List<String> sorted = List.of("城区", "科技", "要闻", "本地", "体育");
        waitFor(() -> tabs(mix).equals(sorted));
        // Gives the pager time to settle on the page after the columns are rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the pager stays on 要闻, and each list goes with its column
        assertEquals(2, pager(mix).getCurrentItem());
        assertTrue(shownTexts(list(mix)).contains("要闻第1条"));
        pager(mix).setCurrentItem(1, false);
        waitFor(() -> shownTexts(list(mix)).contains("科技第1条"));
        // the order stays for the next start
        Activity again = open();
        waitFor(() -> tabs(again).equals(sorted));
    }

    @Test
    public void aRowOfAStyleWithoutItsOwnViewShowsAsAPlainRow() {
        Activity mix = open();
        // The adapter is built directly so that rows with chosen cssids can be fed to it without
        // any server data.
        MXUDataAdapterType3 adapter = new MXUDataAdapterType3(mix, null, Util.getFinalDb(), 0);
        adapter.setModuleData(ConfigureUtils.getModuleData("mixlist"), null);
        // The ListViewLayout only provides a ListView to act as the parent in getView.
        ListViewLayout list = new ListViewLayout(mix, null);
        list.setAdapter(adapter);
        NewsBean news = new NewsBean();
        news.setCssid("7");
        news.setTitle("七号样式的新闻");
        NewsBean pictures = new NewsBean();
        pictures.setCssid("7");
        pictures.setModule_id("tuji");
        adapter.appendData(new ArrayList<>(List.of(news, pictures)));

        // Style 7 has no row view of its own, so a plain news row falls back to view type 9.
        assertEquals(9, adapter.getItemViewType(0));
        View row = adapter.getView(0, null, list.getListView());
        assertTrue(row instanceof ItemView9);
        assertTrue(shownTexts(row).contains("七号样式的新闻"));
        // The same style with module_id "tuji" falls back to the three-picture view type 5
        // instead.
        assertEquals(5, adapter.getItemViewType(1));
        assertTrue(adapter.getView(1, null, list.getListView()) instanceof ItemView5);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
