/*
 * Drives ModSpecialStyle2Detail1Activity, the topic detail, along two paths. In the first, the
 * topic is opened from the user centre menu and shows slides, column headers, two shortcut bars
 * and sharing. In the second, the topic is opened through Go2Util while the CMS is offline, shows
 * a failure, and is retried into a themed topic whose items load twenty at a time. Helpers find
 * views by type across the decor view, flatten the list adapter into "#column" header markers and
 * item titles, and read the labels of a shortcut bar. nextStarted idles the main looper first,
 * because some clicks post their navigation instead of starting it at once.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.ShareEditActivity;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModSpecialStyle2Detail1ActivityTest {

    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    private static Intent nextStarted() {
        // Runs the posted work first. For clicks that start the activity from a posted task,
        // reading the intent before this would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Collects every view of the type, root included, in pre-order. The loop condition does the
     * ViewGroup test before the cast, so leaf views end the recursion.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static <T extends View> T first(Activity activity, Class<T> type) {
        // Takes the first match in traversal order and throws IndexOutOfBoundsException when the
        // activity has no view of that type.
        return find(activity.getWindow().getDecorView(), type, new ArrayList<>()).get(0);
    }

    /** Header rows as "#name", items by their titles. */
    private static List<String> rows(DataListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            SpecialContent row = (SpecialContent) item;
            // Header rows are told apart by their cssid special_header. For example, the header of
            // column 要闻 becomes "#要闻", while an ordinary item becomes its title.
            rows.add("special_header".equals(row.getCssid()) ? "#" + row.getColumn_name() : row.getTitle());
        }
        return rows;
    }

    private static List<String> texts(FlexboxLayout bar) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of a shortcut bar is treated as a TextView.
            texts.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void topicFromTheUserCentreShowsSliderColumnsShortcutsAndShares() {
        AppTestSupport.cms();
        Activity home = AppTestSupport.openUserCentre().get();
        LinearLayout menu = home.findViewById(com.zenbefen.android.factory.modusercenterstyle7.R.id.info_web_layout);
        waitFor(() -> AppTestSupport.shownTexts(menu).contains("专题：城市新貌"));
        // The position of the text within shownTexts is used as the child index. This holds only
        // while each earlier menu child shows exactly one text.
        menu.getChildAt(AppTestSupport.shownTexts(menu).indexOf("专题：城市新貌")).performClick();
        Intent open = nextStarted();
        // The menu only starts the detail activity, so the test builds that activity itself from
        // the recorded intent.
        assertEquals(ModSpecialStyle2Detail1Activity.class.getName(), open.getComponent().getClassName());

        // visible() attaches the window so that views are measured and laid out. The getTop and
        // height comparisons further down depend on that.
        Activity topic = Robolectric.buildActivity(ModSpecialStyle2Detail1Activity.class, open).setup().visible().get();
        ListViewLayout list = first(topic, ListViewLayout.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // the caller's title stays over the slider header
        assertEquals("城市新貌", first(topic, HogeActionBar.class).getTitleView().getText().toString());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.special2_slide_ll).getVisibility());
        // a slide with an outlink opens it
        for (SliderImageViewItem slide : find(topic.findViewById(R.id.special2_slide_ll), SliderImageViewItem.class, new ArrayList<>())) {
            if (AppTestSupport.shownTexts(slide).contains("老街新颜")) {
                slide.getImageView().performClick();
            }
        }
        assertEquals("vod", nextStarted().getStringExtra("sign"));
        // A topic with slides hides its theme picture.
        assertEquals(View.GONE, topic.findViewById(R.id.special2_theme_iv).getVisibility());
        assertEquals(Arrays.asList("#要闻", "滨江绿道全线贯通", "老城区改造完成", "地铁新线开通", "#图说", "航拍新城",
                "夜色中的大桥", "#视频", "市民谈变化", "城市宣传片"), rows(list.getAdapter()));

        // the shortcuts: inline and floating, the same columns; one jumps to its column, one opens its link
        List<FlexboxLayout> bars = find(topic.getWindow().getDecorView(), FlexboxLayout.class, new ArrayList<>());
        // There are exactly two bars, one inline in the list and one floating above it, and both
        // list the same columns in the same order.
        assertEquals(2, bars.size());
        assertEquals(Arrays.asList("要闻", "图说", "视频"), texts(bars.get(0)));
        assertEquals(texts(bars.get(0)), texts(bars.get(1)));
        ListView listView = list.getListView();
        bars.get(1).getChildAt(1).performClick();
        // Runs the scroll that the shortcut click posted before any positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the column's header row stands just under the bar
        int row = listView.getHeaderViewsCount() + 4;
        assertEquals(((View) bars.get(0).getParent()).getHeight(),
                listView.getChildAt(row - listView.getFirstVisiblePosition()).getTop());
        for (FlexboxLayout bar : bars) {
            // In both bars the tapped column (index 1) takes the highlight colour and the others
            // keep the normal colour.
            assertEquals(Color.parseColor("#e23838"), ((TextView) bar.getChildAt(1)).getCurrentTextColor());
            assertEquals(Color.parseColor("#535353"), ((TextView) bar.getChildAt(0)).getCurrentTextColor());
        }
        // The third shortcut has a link of its own, so it opens that link instead of scrolling.
        bars.get(0).getChildAt(2).performClick();
        assertEquals("vod", nextStarted().getStringExtra("sign"));

        // an item opens its outlink
        list.getAdapter().getView(5, null, listView).performClick();
        assertEquals("weather", nextStarted().getStringExtra("sign"));

        // share: the topic's page link under the configured share base
        HogeActionBar bar = first(topic, HogeActionBar.class);
        // The share button is the descendant of the action bar with id 1. The bar itself is
        // filtered out in case it matches too.
        find(bar, View.class, new ArrayList<>()).stream().filter(v -> v != bar && v.getId() == 1).findFirst().get().performClick();
        // the chooser shows once the share picture has loaded
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() != null);
        // The first item in the chooser leads to ShareEditActivity with the topic's title and link
        // in its extra bundle.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = nextStarted();
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        Bundle extra = edit.getBundleExtra("extra");
        assertEquals("城市新貌", extra.getString("title"));
        // The link is the configured share base followed by the special page path and the topic id
        // 1.
        assertEquals("https://share.example/pages/special/index.html?id=1", extra.getString("content_url"));
    }

    @Test
    public void topicWithoutSlidesRetriedShowsItsThemeAndPagesItsItems() {
        // The CMS goes offline before the link is followed, so the detail's first load fails and
        // shows the retry view.
        AppTestSupport.cms().setOffline(true);
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        // Go2Util turns the special# link into an intent for the detail activity carrying id 2 and
        // a title. nextStarted reads that intent back.
        Go2Util.goTo(home, "", "special#ModSpecialStyle2Detail1?id=2&title=春耕", "", null);
        Intent open = nextStarted();
        Activity failed = Robolectric.buildActivity(ModSpecialStyle2Detail1Activity.class, open).setup().get();
        // The retry text sits inside the clickable failure view within the list.
        View failure = (View) first(failed, ListViewLayout.class)
                .findViewById(com.zenbefen.android.factory.R.id.failure_retry_text).getParent();
        waitFor(() -> failure.getVisibility() == View.VISIBLE);

        // the failure over the list retries the topic with its list: its brief comes back
        AppTestSupport.cms().setOffline(false);
        List<TextView> retries = find(failed.getWindow().getDecorView(), TextView.class, new ArrayList<>());
        // Keeps only the retry texts that are shown. The last one in traversal order belongs to
        // the failure view over the list.
        retries.removeIf(v -> v.getId() != com.zenbefen.android.factory.R.id.failure_retry_text || !v.isShown());
        View retry = (View) retries.get(retries.size() - 1).getParent();
        retry.performClick();
        TextView brief = failed.findViewById(R.id.special2_theme_brief_tv);
        // A single retry must bring back the topic and its list: the retry is hidden, the brief is
        // filled and the list is not empty.
        waitFor(() -> !retry.isShown() && brief.getText().toString().endsWith("田间地头的忙碌。")
                && first(failed, ListViewLayout.class).getAdapter().getCount() > 0);

        // A fresh activity built from the same intent, now that the CMS is online again.
        Activity topic = Robolectric.buildActivity(ModSpecialStyle2Detail1Activity.class, open).setup().get();
        ListViewLayout list = first(topic, ListViewLayout.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Here the action bar shows the topic's title from the server and not the title carried in
        // the link.
        assertEquals("春季农事", first(topic, HogeActionBar.class).getTitleView().getText().toString());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.special2_theme_iv).getVisibility());
        assertEquals("           春耕备耕，田间地头的忙碌。",
                ((TextView) topic.findViewById(R.id.special2_theme_brief_tv)).getText().toString());
        // items outside any column: no header, no shortcuts; a full page lets the next one load
        assertEquals(20, list.getAdapter().getCount());
        // Items outside any column get no shortcut bars at all.
        assertTrue(find(topic.getWindow().getDecorView(), FlexboxLayout.class, new ArrayList<>()).isEmpty());
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getListView().getAdapter();
        // The footer is the last row of the HeaderViewListAdapter that wraps the data adapter.
        // Clicking it asks for the next page.
        TextView footer = (TextView) rows.getView(rows.getCount() - 1, null, list.getListView());
        footer.performClick();
        waitFor(() -> list.getAdapter().getCount() == 25);
        // The second page brings 5 items, for 25 in all, and index 24 holds the 25th.
        assertEquals("春耕一线报道（25）", rows(list.getAdapter()).get(24));
        // a short page was the last: the footer loads no more
        footer.performClick();
        assertEquals(topic.getString(com.zenbefen.android.factory.R.string.xlistview_footer_hint_normal),
                footer.getText().toString());
    }
}
