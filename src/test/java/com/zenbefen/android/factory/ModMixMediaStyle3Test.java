/*
 * Exercises the style-3 mixed-media module through ModuleActivity. It covers the livevod layout,
 * where a channel list heads vod columns shown two per row, and the vodlive layout, where news
 * pairs head the channels. It also covers a column's episode page, filled two episodes per row and
 * page by page, and the offline path that falls back to cached lists. Static helpers open the
 * activity against the test CMS and find views with a depth-first search. They also inflate rows
 * straight from adapters and pop the next started intent from the application shadow. The @After
 * hook turns the CMS back online, because the cache test leaves it offline.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModMixMediaStyle3Test {

    /**
     * Runs after every test, including a failed one, so the offline state set by the cache test
     * does not carry into later tests.
     */
    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    /**
     * Makes sure the CMS is up, then creates, starts and resumes ModuleActivity through setup().
     * Content still loads afterwards, so callers wait on the adapters before they read them.
     */
    static Activity open(Intent intent) {
        AppTestSupport.cms();
        return Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
    }

    static Activity openModule(String sign) {
        return open(new Intent().putExtra("sign", sign));
    }

    /**
     * Returns the first ListViewLayout under the decor view, or null when the page has none.
     */
    static ListViewLayout list(Activity activity) {
        return find(activity.getWindow().getDecorView(), ListViewLayout.class);
    }

    /**
     * Pre-order, depth-first search that checks the view itself before its children and returns
     * the first instance of the type. It returns null when nothing matches, for example for a leaf
     * view of another class.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row's view as the list shows it. */
    static View row(android.widget.Adapter adapter, int position, ListView parent) {
        // A null convertView makes the adapter inflate a fresh row. The row can then be read and
        // clicked without the ListView laying it out.
        return adapter.getView(position, null, parent);
    }

    static Intent nextStarted() {
        // Each call consumes one recorded intent and returns null when no activity has been
        // started since the last call. Clicks that start nothing can therefore be checked against
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int picture(View row, int id) {
        // Returns the resource id that the ImageView's drawable was created from. The test uses
        // this to tell the video icon from the audio icon without comparing bitmaps.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveVodShowsTheChannelsAndTheColumnsInPairsAndOpensThem() {
        Activity page = openModule("livevod");
        ListView channels = page.findViewById(R.id.mixmedia3_list_header_list);
        DataListAdapter columns = list(page).getAdapter();
        // Waits for both loads. There are three channels in the header list and three vod columns,
        // which are folded into pairs, so the column adapter counts 2 rows and not 3.
        waitFor(() -> channels.getAdapter().getCount() == 3 && columns.getCount() == 2);

        View channel = row(channels.getAdapter(), 1, channels);
        List<String> texts = shownTexts(channel);
        assertTrue(texts.toString(), texts.containsAll(List.of("一路畅通", "交通广播", "00:00-23:59")));
        List<String> header = shownTexts(page.findViewById(R.id.mixmedia_list_header_baselayout));
        assertTrue(header.contains("电视直播"));
        // The second header mark is shown in this livevod layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mixmedia_list_header_mark2_layout).getVisibility());

        // pairs: 新闻访谈 (video) with 城市之声 (audio), then 纪录片场 alone
        View first = row(columns, 0, list(page).getListView());
        assertTrue(shownTexts(first).containsAll(List.of("新闻访谈", "城市之声")));
        assertEquals(R.drawable.mixmedia3_list_play_video_icon, picture(first, R.id.mixmedia_list_item4_audio_icon1));
        assertEquals(R.drawable.mixmedia3_list_play_audio_icon, picture(first, R.id.mixmedia_list_item4_audio_icon2));
        View last = row(columns, 1, list(page).getListView());
        // With an odd number of columns, the last row fills only its left cell. The right cell is
        // INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.mixmedia_list_item4_audio_layout2).getVisibility());

        // a vod cell opens its column
        first.findViewById(R.id.mixmedia_list_item4_audio_layout1).performClick();
        // The vod cell starts a ModuleActivity intent carrying the detail fragment, the column id
        // and its name. These are the same extras that columnEpisodesComeTwoPerRowPageByPage
        // builds by hand.
        Intent column = nextStarted();
        assertEquals("fragment.ModMixMediaStyle3VodDetailVideo", column.getStringExtra("fragment"));
        assertEquals("11", column.getStringExtra("id"));
        assertEquals("新闻访谈", column.getStringExtra("name"));

        // without attrs/isInteract a channel opens its detail, a screen this app doesn't hold
        ConfigureUtils.getModuleData("livevod").put("attrs/isInteract", "0");
        try {
            ListView plain = openModule("livevod").findViewById(R.id.mixmedia3_list_header_list);
            waitFor(() -> plain.getAdapter().getCount() == 3);
            row(plain.getAdapter(), 0, plain).performClick();
            // No activity is started for the detail. The user sees the go2_not_available toast
            // instead.
            assertEquals(null, nextStarted());
            assertEquals(page.getString(com.zenbefen.android.factory.R.string.go2_not_available), ShadowToast.getTextOfLatestToast());
        } finally {
            ConfigureUtils.getModuleData("livevod").remove("attrs/isInteract");
        }
    }

    @Test
    public void vodLiveShowsTheNewsPairsAboveTheChannels() {
        Activity page = openModule("vodlive");
        ListView news = page.findViewById(R.id.mixmedia3_list_header_list);
        DataListAdapter channels = list(page).getAdapter();
        // The roles are swapped here: the header list holds two news pairs, and the ListViewLayout
        // holds the three channels.
        waitFor(() -> news.getAdapter().getCount() == 2 && channels.getCount() == 3);
        // attrs/is_news: the header holds news, not vod columns
        View pair = row(news.getAdapter(), 0, news);
        assertTrue(shownTexts(pair).containsAll(List.of("全市地铁新线今日开通", "周末天气晴好适宜出行", "交通频道")));
        // With attrs/is_news set, the vod part of the header is GONE and not merely empty.
        assertEquals(View.GONE, page.findViewById(R.id.vod_view).getVisibility());

    }

    @Test
    public void columnEpisodesComeTwoPerRowPageByPage() {
        Intent intent = new Intent().putExtra("sign", "livevod").putExtra("fragment", "fragment.ModMixMediaStyle3VodDetailVideo")
                .putExtra("id", "11").putExtra("name", "新闻访谈").putExtra("brief", "每晚八点，与新闻人物面对面。");
        Activity page = open(intent);
        ListViewLayout episodes = list(page);
        // getSize counts data items and getCount counts rows. The first page of 20 episodes, two
        // per row, gives 10 rows.
        waitFor(() -> episodes.getAdapter().getSize() == 20);
        assertEquals(10, episodes.getAdapter().getCount());
        assertTrue(shownTexts(page.getWindow().getDecorView()).containsAll(List.of("新闻访谈", "简介: 每晚八点，与新闻人物面对面。")));
        View first = row(episodes.getAdapter(), 0, episodes.getListView());
        assertTrue(shownTexts(first).containsAll(List.of("新闻访谈 第1期", "新闻访谈 第2期")));

        // the next page holds the last three: two rows more, the last one single
        episodes.onLoadMore();
        waitFor(() -> episodes.getAdapter().getSize() == 23);
        // 23 episodes give ceil(23 / 2) = 12 rows. Row 11 holds only episode 23, so its second
        // cell is INVISIBLE.
        assertEquals(12, episodes.getAdapter().getCount());
        View last = row(episodes.getAdapter(), 11, episodes.getListView());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.mixmedia_vod_detail_list_item_layout02).getVisibility());

        // an episode opens its player, a screen this app doesn't hold
        last.findViewById(R.id.mixmedia_vod_detail_list_item_layout01).performClick();
        // The player screen is not available, so nothing starts and the toast says so.
        assertEquals(null, nextStarted());
        assertEquals(page.getString(com.zenbefen.android.factory.R.string.go2_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServerTheListsShowTheirCache() {
        // The first open runs online so that both lists are fetched and can be cached before the
        // server goes away.
        Activity online = openModule("livevod");
        waitFor(() -> list(online).getAdapter().getCount() == 2);

        // From here on the CMS answers nothing, so the second activity can fill its lists only
        // from what the first open stored.
        AppTestSupport.cms().setOffline(true);
        Activity cached = openModule("livevod");
        ListView channels = cached.findViewById(R.id.mixmedia3_list_header_list);
        waitFor(() -> list(cached).getAdapter().getCount() == 2 && channels.getAdapter().getCount() == 3);
        // The header stays visible even though its data came from the cache.
        assertEquals(View.VISIBLE, cached.findViewById(R.id.mixmedia_list_header_baselayout).getVisibility());
    }
}
