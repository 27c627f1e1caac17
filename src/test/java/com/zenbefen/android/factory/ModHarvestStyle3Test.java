/*
 * Exercises the harvest module's screens against the CMS replacement, comparing what the lists
 * show with the records the CMS holds. Screens are reached by following links through Go2Util and
 * then building whatever activity the app started next. Each step therefore relies on the next
 * started activity being the one just opened. Helpers find views and fragments by type and tap
 * with a pause before the click. Another lays out a recycler view at a fixed size so its row
 * holders exist before they are read. The tests cover the home tabs; filtering, sorting and
 * subscribing sources; the subscribe feed and its follow-up lists; group lines across pages; the
 * common list with its header; and the account page with its columns, shortcut, card and share.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.ModHarvestStyle3Api;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModHarvestStyle3Test {

    /** Follows the link the way the app does and starts the screen it opened. */
    static FragmentActivity open(String link, android.os.Bundle extras) {
        // cms() runs first so that the app's api host points at the running replacement before the
        // link is followed.
        AppTestSupport.cms();
        Go2Util.goTo(RuntimeEnvironment.getApplication(), link, "", "", extras);
        return started();
    }

    @SuppressWarnings("unchecked")
    static FragmentActivity started() {
        // Takes the next intent the app started. If nothing was started the intent is null and
        // getComponent throws, so callers must have caused a start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The activity class is loaded by the component's name, so any screen the app chose
            // can be built without the test naming it.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap a second after the last (the app drops taps that follow one within half a second). */
    static void tap(View view) {
        // idleFor advances the looper clock by a second and also runs whatever was posted during
        // that time, such as answers to an earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Lets the frames that lay out the lists run. */
    static void frames() {
        // A 200 ms idle runs the posted layout passes and any short delays the lists schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Collects every view of the type in depth-first child order, the root included; a matching
     * group's matching children are added too.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static List<String> titles(Activity home) {
        List<String> titles = new ArrayList<>();
        // Titles come back in the order the tab views sit in the hierarchy, which the tests
        // compare with a fixed list.
        for (TextView t : find(home.getWindow().getDecorView(), ScaleTransitionPagerTitleView.class)) {
            titles.add(t.getText().toString());
        }
        return titles;
    }

    /** Taps the tab with this title. */
    static void tab(Activity home, String title) {
        // Every title that matches is clicked, then frames run so the chosen page can lay out.
        for (TextView t : find(home.getWindow().getDecorView(), ScaleTransitionPagerTitleView.class)) {
            if (t.getText().toString().equals(title)) {
                t.performClick();
            }
        }
        frames();
    }

    /**
     * index counts matches in the order the fragment managers list them, child managers included;
     * an index past the matches throws from List.get.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), type, found);
        return found.get(index);
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> found) {
        for (Fragment f : fragments) {
            // The class must match exactly, so subclasses of the type are not counted.
            if (f.getClass() == type) {
                found.add(type.cast(f));
            }
            // The search only descends into fragments that have a host.
            if (f.getHost() != null) {
                collect(f.getChildFragmentManager().getFragments(), type, found);
            }
        }
    }

    /**
     * groups selects the group title instead of the source name, read in adapter order.
     */
    static List<String> names(ModHarvestStyle3SubscribeAdapter adapter, boolean groups) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            ModHarvestDetailBean bean = adapter.getItemData(i);
            names.add(groups ? bean.getTitle() : bean.getName());
        }
        return names;
    }

    /**
     * Returns the show field of the CMS records whose field equals value; a null value keeps every
     * record. Fields are read as strings, so a numeric sort_id of 12 matches "12".
     */
    static List<String> stored(String collection, String field, String value, String show) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : AppTestSupport.cms().stored(collection)) {
            if (value == null || value.equals(r.getString(field))) {
                out.add(r.getString(show));
            }
        }
        return out;
    }

    /** Scrolls the list to its end, which loads its next page. */
    static void scrollToEnd(RecyclerView list) {
        // Laying the list out first gives it rows to scroll. The large scroll then reaches the
        // end, and the frames let the next-page load start.
        row(list, 0);
        list.scrollBy(0, 100000);
        frames();
    }

    static int lineColor(RecyclerView list, int position, int id) {
        // The line's background must be a ColorDrawable, or this cast fails.
        return ((ColorDrawable) row(list, position).itemView.findViewById(id).getBackground()).getColor();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 4000 pixels so that holders exist.
        // A position outside that area gives a null holder.
        frames();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void homeShowsTheTypeTabsBetweenTheMapAndTheSubscribeTab() {
        // reached from the start: the module grid of the card home
        AppTestSupport.cms();
        // Starts from the card home, as the app does, to reach the module through its grid.
        Activity start = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        String name = ConfigureUtils.getModuleData("harvest").get("name");
        List<android.widget.GridView> grids = new ArrayList<>();
        // The grid only appears after the home's data loads, so each check runs frames and
        // searches the window again.
        waitFor(() -> {
            frames();
            grids.addAll(find(start.getWindow().getDecorView(), android.widget.GridView.class));
            return !grids.isEmpty();
        });
        android.widget.GridView grid = grids.get(0);
        // Clicks the grid cell whose shown text holds the harvest module's configured name.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppTestSupport.shownTexts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        FragmentActivity home = started();
        assertEquals(ModuleActivity.class, home.getClass());
        assertEquals("harvest", home.getIntent().getStringExtra("sign"));
        assertEquals(List.of("地图", "部门", "乡镇", "订阅"), titles(home));
        // Setting harvest_showMap to "0" drops the map tab. The finally block removes it again so
        // later tests see the default.
        ConfigureUtils.getModuleData("harvest").put("attrs/harvest_showMap", "0");
        try {
            assertEquals(List.of("部门", "乡镇", "订阅"), titles(open("harvest", null)));
        } finally {
            ConfigureUtils.getModuleData("harvest").remove("attrs/harvest_showMap");
        }
    }

    @Test
    public void sourcesAreGroupedFilteredSortedAndSubscribed() throws Exception {
        FragmentActivity home = open("harvest", null);
        // Index 0 among the news fragments is the department tab.
        ModHarvestStyle3NewsFragment tab = fragment(home, ModHarvestStyle3NewsFragment.class, 0);
        RecyclerViewLayout list = tab.getView().findViewById(R.id.recycler_layout);
        ModHarvestStyle3SubscribeAdapter adapter = (ModHarvestStyle3SubscribeAdapter) list.getAdapter();
        waitFor(() -> adapter.getAdapterItemCount() > 0);
        // The rows must be exactly the type 1 sources, in the CMS's stored order, both by name and
        // by group title.
        assertEquals(stored("harvest_source", "type", "1", "name"), names(adapter, false));
        assertEquals(stored("harvest_source", "type", "1", "title"), names(adapter, true));

        // the district filter lists "all" and the districts of the rows; a district reloads its rows
        tab.getView().findViewById(R.id.harvest_district_layout).performClick();
        RecyclerView districts = tab.getView().findViewById(R.id.district_recycler_view);
        List<String> options = new ArrayList<>();
        for (int i = 0; i < districts.getAdapter().getItemCount(); i++) {
            options.add(((TextView) row(districts, i).itemView.findViewById(R.id.item_sort_name)).getText().toString());
        }
        // The filter lists an entry for all departments ahead of the districts of the rows.
        assertEquals(List.of("全部部门", "城区", "开发区", "高新区"), options);
        row(districts, 2).itemView.performClick();
        // Picking row 2 reloads only the sources with sort_id 12, and the filter label then shows
        // that district.
        waitFor(() -> adapter.getAdapterItemCount() == stored("harvest_source", "sort_id", "12", "name").size());
        assertEquals(stored("harvest_source", "sort_id", "12", "name"), names(adapter, false));
        assertEquals("开发区", ((TextView) tab.getView().findViewById(R.id.harvest_district_text)).getText().toString());

        // sorting by subscribers resets the district and orders all rows by their count
        tab.getView().findViewById(R.id.harvest_sort_layout).performClick();
        RecyclerView sorts = tab.getView().findViewById(R.id.sort_recycler_view);
        // Option 1 sorts by subscribers. The reload brings back every type 1 source, and their
        // current_num values must be in descending order.
        row(sorts, 1).itemView.performClick();
        waitFor(() -> adapter.getAdapterItemCount() == stored("harvest_source", "type", "1", "name").size());
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            counts.add(Integer.parseInt(adapter.getItemData(i).getCurrent_num()));
        }
        List<Integer> sorted = new ArrayList<>(counts);
        // b - a orders larger counts first, so the list equals the shown counts only when those
        // already descend.
        sorted.sort((a, b) -> b - a);
        assertEquals(sorted, counts);

        // subscribing asks for a sign-in first (given up, the toggle shows again); signed in, the toggle posts
        RecyclerView rows = list.getRecyclerview();
        // The row is found by name, so its position follows the descending order from the sort
        // above.
        int position = names(adapter, false).indexOf("教育局");
        ModHarvestDetailBean bean = adapter.getItemData(position);
        assertEquals("0", bean.getIs_subscribe());
        row(rows, position).itemView.findViewById(R.id.harvest_item_subscribe).performClick();
        // Subscribing while signed out started the sign-in screen; the test builds it and closes
        // it at once to give it up.
        Robolectric.buildActivity(RegisterForNewActivity.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()).setup().pause().stop().destroy();
        // After giving up, the toggle shows again and the CMS record is still unsubscribed.
        assertEquals(View.VISIBLE, row(rows, position).itemView.findViewById(R.id.harvest_item_subscribe).getVisibility());
        assertEquals("0", stored("harvest_source", "name", "教育局", "is_subscribe").get(0));

        AppTestSupport.signIn("13800000000");
        String before = bean.getCurrent_num();
        row(rows, position).itemView.findViewById(R.id.harvest_item_subscribe).performClick();
        // Signed in, the toggle posts and updates the bean itself. Its count rises by one, for
        // example from 5 to 6, and matches the CMS record.
        waitFor(() -> "1".equals(bean.getIs_subscribe()));
        assertEquals("1", stored("harvest_source", "name", "教育局", "is_subscribe").get(0));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), bean.getCurrent_num());
        assertEquals(bean.getCurrent_num(), stored("harvest_source", "name", "教育局", "current_num").get(0));
        TextView count = row(rows, position).itemView.findViewById(R.id.harvest_item_subscribe_num);
        // The row shows the count followed by 人订阅.
        assertEquals(bean.getCurrent_num() + "人订阅", count.getText().toString());
        // A second tap posts the opposite change and the bean returns to "0".
        row(rows, position).itemView.findViewById(R.id.harvest_item_subscribe).performClick();
        waitFor(() -> "0".equals(bean.getIs_subscribe()));
        assertEquals("0", stored("harvest_source", "name", "教育局", "is_subscribe").get(0));
    }

    @Test
    public void subscribeTabAsksForSignInThenShowsTheFeedAndTheSubscriptionLinks() throws Exception {
        FragmentActivity home = open("harvest", null);
        tab(home, "订阅");
        ModHarvestStyle3SubscribeFragment tab = fragment(home, ModHarvestStyle3SubscribeFragment.class, 0);
        // Signed out, the subscribe tab shows its sign-in layout and hides the list.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.recycler_layout).getVisibility());

        AppTestSupport.signIn("13800000000");
        // A fresh home is opened after sign-in, and its subscribe tab is looked up again.
        home = open("harvest", null);
        tab(home, "订阅");
        tab = fragment(home, ModHarvestStyle3SubscribeFragment.class, 0);
        RecyclerViewLayout list = tab.getView().findViewById(R.id.recycler_layout);
        BaseSimpleRecycleAdapter adapter = list.getAdapter();
        assertEquals(View.GONE, tab.getView().findViewById(R.id.login_layout).getVisibility());
        waitFor(() -> adapter.getAdapterItemCount() > 0);
        // The feed rows must match the titles stored under column 900, in order.
        List<String> feed = stored("harvest_news", "column_id", "900", "title");
        for (int i = 0; i < feed.size(); i++) {
            TextView title = row(list.getRecyclerview(), i).itemView.findViewById(R.id.title_tv);
            assertEquals(feed.get(i), title.getText().toString());
        }
        // a reload that fails leaves the rows listed, with no empty tip over them
        AppTestSupport.cms().setOffline(true);
        // With the CMS offline the refresh fails. settleRequests waits for the request thread to
        // end and runs its answer, after which the rows stay with no empty tip.
        list.startRefresh();
        AppTestSupport.settleRequests();
        assertFalse(shownTexts(list).contains("暂无数据"));
        assertEquals(feed.size(), adapter.getAdapterItemCount());
        AppTestSupport.cms().setOffline(false);

        tab.getView().findViewById(R.id.harvest_my_subscribe).performClick();
        // My-subscriptions opens its own activity, which must list only the subscribed sources.
        FragmentActivity mine = started();
        assertEquals(ModHarvestStyle3MyHarvestNumActivity.class, mine.getClass());
        RecyclerViewLayout mineList = find(mine.getWindow().getDecorView(), RecyclerViewLayout.class).get(0);
        ModHarvestStyle3SubscribeAdapter subscribed = (ModHarvestStyle3SubscribeAdapter) mineList.getAdapter();
        waitFor(() -> subscribed.getAdapterItemCount() > 0);
        assertEquals(stored("harvest_source", "is_subscribe", "1", "name"), names(subscribed, false));
        AppTestSupport.cms().setOffline(true);
        mineList.startRefresh();
        AppTestSupport.settleRequests();
        assertFalse(shownTexts(mineList).contains("暂无数据"));
        assertEquals(stored("harvest_source", "is_subscribe", "1", "name"), names(subscribed, false));
        AppTestSupport.cms().setOffline(false);
        // an empty next page ends the list
        scrollToEnd(mineList.getRecyclerview());
        waitFor(() -> mine.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        tab.getView().findViewById(R.id.harvest_more_subscribe).performClick();
        FragmentActivity more = started();
        ModHarvestStyle3SubscribeAdapter all = (ModHarvestStyle3SubscribeAdapter)
                find(more.getWindow().getDecorView(), RecyclerViewLayout.class).get(0).getAdapter();
        waitFor(() -> all.getAdapterItemCount() > 0);
        // The more-subscriptions screen lists every source, and its first page holds the first 20
        // in CMS order.
        assertEquals(stored("harvest_source", null, null, "name").subList(0, 20), names(all, false));
    }

    @Test
    public void sourceGroupsKeepTheirLinesAtTheEndAndAcrossPages() {
        FragmentActivity home = open("harvest", null);
        // The stroke colour that a group's last row takes for its line.
        int stroke = home.getResources().getColor(R.color.jilin_stroke);
        // a row followed by another group's row ends in the group line, also next to the last row
        RecyclerViewLayout departments = fragment(home, ModHarvestStyle3NewsFragment.class, 0).getView()
                .findViewById(R.id.recycler_layout);
        waitFor(() -> departments.getAdapter().getAdapterItemCount() > 0);
        List<String> groups = names((ModHarvestStyle3SubscribeAdapter) departments.getAdapter(), true);
        // last is the second-to-last row. The test first proves the next row belongs to another
        // group, then that this row's line takes the stroke colour.
        int last = groups.size() - 2;
        assertTrue(!groups.get(last).equals(groups.get(last + 1)));
        assertEquals(stroke, lineColor(departments.getRecyclerview(), last, R.id.harvest_item_line));

        // the next page keeps the group lines of the first
        tab(home, "乡镇");
        // Index 1 among the news fragments is the towns tab, whose first page holds 20 rows.
        RecyclerViewLayout towns = fragment(home, ModHarvestStyle3NewsFragment.class, 1).getView()
                .findViewById(R.id.recycler_layout);
        ModHarvestStyle3SubscribeAdapter adapter = (ModHarvestStyle3SubscribeAdapter) towns.getAdapter();
        waitFor(() -> adapter.getAdapterItemCount() == 20);
        List<String> townGroups = names(adapter, true);
        // first is the position of the first row of the last group on page one; its top line must
        // show.
        int first = townGroups.indexOf(townGroups.get(townGroups.size() - 1));
        View top = row(towns.getRecyclerview(), first).itemView.findViewById(R.id.harvest_item_top_line);
        assertEquals(View.VISIBLE, top.getVisibility());
        scrollToEnd(towns.getRecyclerview());
        // After the next page loads every type 2 source, the same row's top line must still show.
        waitFor(() -> adapter.getAdapterItemCount() == stored("harvest_source", "type", "2", "name").size());
        top = row(towns.getRecyclerview(), first).itemView.findViewById(R.id.harvest_item_top_line);
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void commonListShowsTheSourceCardSlidesAndItsContents() throws Exception {
        JSONObject source = AppTestSupport.cms().stored("harvest_source").get(1);
        android.os.Bundle bundle = new android.os.Bundle();
        // The second stored source is passed in the extras as a serialized bean, and the common
        // list is started by its name.
        bundle.putSerializable(ModHarvestStyle3Api.modGovDetailBean, ModHarvestJsonUtil.getDetailData(source.toJSONString()));
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "harvest", "ModHarvestStyle3ListCommon", null, bundle);
        FragmentActivity page = started();
        RecyclerViewLayout list = find(page.getWindow().getDecorView(), RecyclerViewLayout.class).get(0);
        List<String> contents = stored("harvest_news", "column_id", source.getString("column_id"), "title");
        // The header is holder 0 and is not counted by getAdapterItemCount, so content i sits at
        // position i + 1.
        waitFor(() -> list.getAdapter().getAdapterItemCount() == contents.size());
        View head = row(list.getRecyclerview(), 0).itemView;
        assertEquals(source.getString("name"), ((TextView) head.findViewById(R.id.header_sub_title)).getText().toString());
        assertEquals(source.getString("current_num") + "人订阅",
                ((TextView) head.findViewById(R.id.header_sub_count)).getText().toString());
        assertEquals(View.VISIBLE, head.findViewById(R.id.head_slider).getVisibility());
        // The header's module links include these two entries taken from the source's data.
        assertTrue(AppTestSupport.shownTexts(head.findViewById(R.id.head_modules)).containsAll(List.of("招生入学", "学校名录")));
        for (int i = 0; i < contents.size(); i++) {
            TextView t = row(list.getRecyclerview(), i + 1).itemView.findViewById(R.id.gov_item_title);
            assertEquals(contents.get(i), t.getText().toString());
        }
        // the header's subscribe posts by the account's column id; opened again, subscribed, it unsubscribes
        AppTestSupport.signIn("13800000001");
        tap(head.findViewById(R.id.header_sub_iv));
        // The CMS record turns subscribed and the header count shows one more; a current_num of 5
        // becomes 6人订阅.
        waitFor(() -> "1".equals(stored("harvest_source", "id", source.getString("id"), "is_subscribe").get(0)));
        waitFor(() -> ((TextView) head.findViewById(R.id.header_sub_count)).getText().toString()
                .equals((source.getIntValue("current_num") + 1) + "人订阅"));
        // The page is opened again with the bean rebuilt from the updated record, so it starts out
        // subscribed.
        bundle.putSerializable(ModHarvestStyle3Api.modGovDetailBean,
                ModHarvestJsonUtil.getDetailData(AppTestSupport.cms().stored("harvest_source").get(1).toJSONString()));
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "harvest", "ModHarvestStyle3ListCommon", null, bundle);
        RecyclerViewLayout again = find(started().getWindow().getDecorView(), RecyclerViewLayout.class).get(0);
        waitFor(() -> again.getAdapter().getAdapterItemCount() == contents.size());
        android.widget.ImageView icon = row(again.getRecyclerview(), 0).itemView.findViewById(R.id.header_sub_iv);
        tap(icon);
        // A tap then unsubscribes, shown by the icon going back to harvest_subscribe and by the
        // CMS record.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.harvest_subscribe);
        assertEquals("0", stored("harvest_source", "id", source.getString("id"), "is_subscribe").get(0));
    }

    @Test
    public void accountPageShowsTheSourceItsColumnsAndTogglesTheSubscription() throws Exception {
        FragmentActivity home = open("harvest", null);
        RecyclerViewLayout sources = fragment(home, ModHarvestStyle3NewsFragment.class, 0).getView()
                .findViewById(R.id.recycler_layout);
        waitFor(() -> sources.getAdapter().getAdapterItemCount() > 0);
        // Row 0 opens the account page of the first stored source.
        row(sources.getRecyclerview(), 0).itemView.performClick();
        FragmentActivity page = started();
        assertEquals(ModHarvestStyle3ListActivity.class, page.getClass());
        JSONObject source = AppTestSupport.cms().stored("harvest_source").get(0);
        TextView title = page.findViewById(R.id.harvest3_list_header1_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(source.getString("name"), title.getText().toString());
        assertEquals(source.getString("current_num") + "人订阅",
                ((TextView) page.findViewById(R.id.harvest3_list_header1_subscribe_num)).getText().toString());

        // one tab per column of the source, each a paged list of its contents
        android.support.v4.view.ViewPager pager = page.findViewById(R.id.harvest3_list_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // There is one pager page per harvest_column record sharing the source's column_id.
        List<String> columns = stored("harvest_column", "column_id", source.getString("column_id"), "id");
        assertEquals(columns.size(), pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.harvest3_list_column_container).getVisibility());
        frames();
        RecyclerViewLayout list = find(pager, RecyclerViewLayout.class).get(0);
        // The first page holds 20 contents, and scrolling to the end loads the rest of that
        // column's contents.
        waitFor(() -> list.getAdapter().getAdapterItemCount() == 20);
        scrollToEnd(list.getRecyclerview());
        List<String> contents = stored("harvest_news", "column_id", columns.get(0), "title");
        waitFor(() -> list.getAdapter().getAdapterItemCount() == contents.size());
        for (int i = 0; i < contents.size(); i++) {
            TextView t = row(list.getRecyclerview(), i).itemView.findViewById(R.id.gov_item_title);
            assertEquals(contents.get(i), t.getText().toString());
        }

        // the subscribe button asks for a sign-in, then posts the change and shows the new state
        TextView subscribe = page.findViewById(R.id.harvest3_list_header1_subscribe);
        // The source starts out subscribed. A tap while signed out leaves the CMS record
        // unchanged.
        assertEquals("已订阅", subscribe.getText().toString());
        tap(subscribe);
        assertEquals("1", stored("harvest_source", "id", "1", "is_subscribe").get(0));
        AppTestSupport.signIn("13800000000");
        tap(subscribe);
        // Signed in, each tap flips the state, and the label follows once the post answers.
        waitFor(() -> "+ 订阅".equals(subscribe.getText().toString()));
        assertEquals("0", stored("harvest_source", "id", "1", "is_subscribe").get(0));
        tap(subscribe);
        waitFor(() -> "已订阅".equals(subscribe.getText().toString()));
        assertEquals("1", stored("harvest_source", "id", "1", "is_subscribe").get(0));

        // the more menu adds a launcher shortcut to this page and opens its card
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT");
        ((ModHarvestStyle3ListActivity) page).onMenuClick(1001, null);
        // The latest popup is the more menu; its subscribe item reads 取消订阅 because the source is
        // subscribed.
        android.widget.PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("取消订阅", ((TextView) more.getContentView().findViewById(R.id.tv_harvest3_more_subscribe))
                .getText().toString());
        more.getContentView().findViewById(R.id.ll_harvest3_more_shortcut).performClick();
        android.content.pm.ShortcutManager shortcuts = page.getSystemService(android.content.pm.ShortcutManager.class);
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        // The pinned shortcut opens this same list activity with id 1 and is labelled with the
        // source's name.
        Intent shortcut = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals(ModHarvestStyle3ListActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("1", shortcut.getStringExtra("id"));
        assertEquals(source.getString("name"), shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());

        ((ModHarvestStyle3ListActivity) page).onMenuClick(1001, null);
        more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.ll_harvest3_more_qre).performClick();
        // The card item of the more menu opens the card activity, which loads the source's text.
        FragmentActivity card = started();
        assertEquals(ModHarvestStyle3CardActivity.class, card.getClass());
        TextView content = card.findViewById(R.id.gov_card_tv);
        waitFor(() -> content.getText().length() > 0);
        assertEquals(source.getString("name"), ((TextView) card.findViewById(R.id.gov_card_name)).getText().toString());
        assertEquals(source.getString("content"), content.getText().toString());
        JSONObject qr = source.getJSONObject("qrcode");
        // The QR view carries the picture's address, dir followed by filename, as its tag.
        assertEquals(qr.getString("dir") + qr.getString("filename"), card.findViewById(R.id.gov_card_qr).getTag());

        // sharing offers the platforms with the card's text and link
        card.findViewById(R.id.gov_card_btn).performClick();
        // the chooser's list shows once the share picture has loaded
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(chooser).getItems();
        for (int i = 0; i < items.length; i++) {
            // The platform item is picked by its title, 短信.
            if ("短信".contentEquals(items[i])) {
                shadowOf(chooser).clickOnItem(i);
            }
        }
        frames();
        // After the frames run, the SMS intent is started with a body that holds the source's name
        // and its content_url.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").contains(source.getString("name")));
        assertTrue(sms.getStringExtra("sms_body").contains(source.getString("content_url")));
    }
}
