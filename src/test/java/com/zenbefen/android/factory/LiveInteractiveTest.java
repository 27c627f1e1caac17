/*
 * Drives the live channel screens end to end against the CMS replacement. Each test opens a mixed
 * live and on-demand module, taps a channel row, and builds the screen that the started intent
 * names. The radio test follows the audio service's intents for play and pause, the programme
 * list, the chat and sharing. The TV test follows the video player through its rate choice, a
 * replay with danmu, downloading and full screen. Two more tests check the second video style's
 * tabs and notice badge, and that each channel screen comes back when the system recreates it. A
 * JVM proxy set before each test and cleared after it sends the made-up stream host to the CMS
 * replacement.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static com.zenbefen.android.factory.ModMixMediaStyle3Test.find;
import static com.zenbefen.android.factory.ModMixMediaStyle3Test.nextStarted;
import static com.zenbefen.android.factory.ModMixMediaStyle3Test.open;
import static com.zenbefen.android.factory.ModMixMediaStyle3Test.openModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DownLoadUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Under this runner the main looper only advances when the tests idle it, which waitFor and
 * nextService do.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveInteractiveTest {

    /**
     * Idles the main looper first so that a service started from posted work is recorded. Then it
     * takes the next started service, which is null when none was started since the last call; the
     * tests use that null to prove nothing new played.
     */
    static Intent nextService() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Opens the radio channel from the live + vod list, as a tap on its row does. */
    static Activity openRadio() {
        // Opens the live + vod module through the shared helper and waits for its three channel
        // rows from the CMS.
        Activity list = openModule("livevod");
        ListView channels = list.findViewById(R.id.mixmedia3_list_header_list);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        // Builds the row view for position 1, the radio channel, and clicks it, so the row's own
        // click handler starts the screen.
        channels.getAdapter().getView(1, null, channels).performClick();
        Intent radio = nextStarted();
        // The fragment extra names which channel screen the module activity will host; radio gets
        // the audio one.
        assertEquals("fragment.LiveInteractiveAudio", radio.getStringExtra("fragment"));
        return open(radio);
    }

    @Test
    public void radioChannelLoadsPlaysPausesAndSwipesItsPages() throws Exception {
        Activity radio = openRadio();
        HogeActionBar bar = find(radio.getWindow().getDecorView(), HogeActionBar.class);
        // The action bar title only arrives with the channel's data, so the test waits for it
        // rather than reading it at once.
        waitFor(() -> "交通广播".equals(bar.getTitleView().getText().toString()));
        assertEquals("一路畅通", ((TextView) radio.findViewById(com.zenbefen.android.factory.R.id.program_name_tv)).getText().toString());

        // the channel's stream starts through the audio service, which keeps the way back here
        Intent play = nextService();
        // The first service intent starts the live stream. Its outLink extra is kept to reopen the
        // channel at the end of the test.
        assertEquals("play", play.getStringExtra("state"));
        assertEquals("http://media.example/media/live2.m3u8", play.getStringExtra("url"));
        // The play button alternates states: the first click sends pause, and the second sends
        // playing rather than play.
        View button = radio.findViewById(com.zenbefen.android.factory.R.id.play_pause_btn);
        button.performClick();
        assertEquals("pause", nextService().getStringExtra("state"));
        button.performClick();
        assertEquals("playing", nextService().getStringExtra("state"));

        // the brief first, then the programmes with the one on air marked, then the chat
        ViewPager pager = radio.findViewById(com.zenbefen.android.factory.R.id.view_pager);
        // The screen opens on page 1. Page 0 holds the programme list and page 2 the chat.
        assertEquals(1, pager.getCurrentItem());
        // shownTexts walks every visible child of the pager, so this matches once the brief
        // request has filled its text.
        waitFor(() -> shownTexts(pager).contains("路况信息、出行服务，陪伴您的每一段路。"));
        pager.setCurrentItem(0);
        ListView programs = radio.findViewById(com.zenbefen.android.factory.R.id.live_program_list);
        // The list's adapter is only set after the programme request answers, so the null check
        // comes first; four programmes are expected.
        waitFor(() -> programs.getAdapter() != null && programs.getAdapter().getCount() == 4);
        // Row 1 is the programme on air: its time, its name and the live mark all show.
        assertTrue(shownTexts(programs.getAdapter().getView(1, null, programs)).containsAll(List.of("09:00", "一路畅通", "直播中")));

        // a programme that has begun plays; one that hasn't only says so
        programs.performItemClick(null, 0, 0);
        // Position 0 has already begun, so its replay goes through the service with an m3u8 stream
        // and the programme name line changes to it.
        Intent replay = nextService();
        assertEquals("play", replay.getStringExtra("state"));
        assertTrue(replay.getStringExtra("url").endsWith(".m3u8"));
        assertEquals("交通早高峰", ((TextView) radio.findViewById(com.zenbefen.android.factory.R.id.program_name_tv)).getText().toString());
        // Position 3 has not begun: no service intent follows, only the toast 节目尚未开始.
        programs.performItemClick(null, 3, 3);
        assertNull(nextService());
        assertEquals("节目尚未开始", ShadowToast.getTextOfLatestToast());

        // On the chat page the play controls are hidden.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, radio.findViewById(com.zenbefen.android.factory.R.id.control_layout).getVisibility());
        ListViewLayout chat = radio.findViewById(com.zenbefen.android.factory.R.id.live_chat_list);
        waitFor(() -> chat.getAdapter().getCount() == 2);
        // The first chat row shows the sender, the message and a number taken from the seeded chat
        // data.
        assertTrue(shownTexts(chat.getAdapter().getView(0, null, chat.getListView())).containsAll(List.of("小雨", "欢迎收听一路畅通！", "12")));

        // a signed-in member's message goes to the channel's chat
        AppTestSupport.signIn("13800000000");
        ((EditText) radio.findViewById(com.zenbefen.android.factory.R.id.live_chat_input)).setText("路上注意安全");
        // The member signed in above sends the typed text through the chat's send button.
        radio.findViewById(com.zenbefen.android.factory.R.id.live_chat_send).performClick();
        // The post is confirmed twice: by a third chat row, and by the CMS record at index 0,
        // which carries the text and channel id 2.
        waitFor(() -> chat.getAdapter().getCount() == 3);
        JSONObject sent = AppTestSupport.cms().stored("livecomment").get(0);
        assertEquals("路上注意安全", sent.getString("content"));
        assertEquals("2", sent.getString("content_id"));

        // share offers the platforms
        radio.findViewById(3).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // the service's link opens the channel again, which keeps playing
        Go2Util.goTo(radio, play.getStringExtra("outLink"), "", "", null);
        // Following the outLink the audio service received starts the audio channel screen again.
        Intent back = nextStarted();
        assertEquals("fragment.LiveInteractiveAudio", back.getStringExtra("fragment"));
        Activity again = open(back);
        HogeActionBar bar2 = find(again.getWindow().getDecorView(), HogeActionBar.class);
        waitFor(() -> "交通广播".equals(bar2.getTitleView().getText().toString()));
        // No new service intent follows the reopening, so the stream already playing is left as it
        // is.
        assertNull(nextService());
        assertNotNull(again);
    }

    /**
     * Depth-first search for the first view whose text equals the given text, or null if none
     * does. Unlike shownTexts, it does not skip hidden views.
     */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Base of every stream address the made-up channels use; the assertions compare full addresses
     * built from it.
     */
    private static final String MEDIA = "http://media.example/media/";

    /** The stream host of the made-up channels is the CMS replacement, as a proxy. */
    @Before
    public void proxy() {
        // The JVM's HTTP proxy properties route requests for the made-up stream host to the CMS
        // replacement's port. cms() also starts the replacement if it is not running yet.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
    }

    @After
    public void noProxy() {
        // Cleared after each test so that connections in other tests go direct again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void tvChannelPlaysItsRateRepliesWithDanmuAndDownloadsOnce() throws Exception {
        Activity list = openModule("livevod");
        ListView channels = list.findViewById(R.id.mixmedia3_list_header_list);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        channels.getAdapter().getView(0, null, channels).performClick();
        Intent intent = nextStarted();
        assertEquals("fragment.LiveInteractiveVideo", intent.getStringExtra("fragment"));
        // The controller is kept, not just the activity, so a configuration change can be applied
        // at the end.
        org.robolectric.android.controller.ActivityController<com.zenbefen.android.factory.base.ModuleActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.zenbefen.android.factory.base.ModuleActivity.class, intent).setup();
        Activity tv = controller.get();
        VideoViewLayout video = tv.findViewById(com.zenbefen.android.factory.R.id.live_video_detail_video_layout);
        VideoPlayerBase player = find(video, VideoPlayerBase.class);
        waitFor(player::isPlaying);
        // Row 0 is the TV channel, and its player starts on the channel's default stream.
        assertEquals(MEDIA + "live1.m3u8", video.getPlayBean().getM3u8());

        // the chosen rate plays
        withText(video, "高清").performClick();
        // Tapping the rate label swaps the play bean to that rate's own stream.
        assertEquals(MEDIA + "live1_hd.m3u8", video.getPlayBean().getM3u8());
        waitFor(player::isPlaying);

        // the programmes, in the list and in the episode picker; a replay plays with its danmu
        ViewPager pager = tv.findViewById(com.zenbefen.android.factory.R.id.view_pager);
        pager.setCurrentItem(0);
        // The episode picker is the first ListView found inside the video layout, filled with the
        // same four programmes as the page list.
        ListView picker = find(video, ListView.class);
        waitFor(() -> picker.getAdapter() != null && picker.getAdapter().getCount() == 4);
        // Picking the first episode plays its replay, live301, and that replay's danmu text then
        // appears over the video.
        picker.getAdapter().getView(0, null, picker).performClick();
        assertEquals(MEDIA + "live301.m3u8", video.getPlayBean().getM3u8());
        waitFor(player::isPlaying);
        waitFor(() -> withText(video, "每天必看") != null);

        // sending a danmu asks a signed-out viewer to sign in first
        EditText input = find(video, EditText.class);
        Button send = (Button) withText(video, tv.getString(com.zenbefen.android.factory.R.string.video_player_send));
        input.setText("好节目");
        send.performClick();
        // (the sign-in screen, or the router's word where this build doesn't hold it yet)
        assertTrue(nextStarted() != null || ShadowToast.showedToast(tv.getString(com.zenbefen.android.factory.R.string.go2_not_available)));
        // The stored barrage is still the two seeded entries, so nothing was posted while signed
        // out.
        assertEquals(2, AppTestSupport.cms().stored("livebarrage").size());
        AppTestSupport.signIn("13800000000");
        input.setText("好节目");
        send.performClick();
        // After sign-in the same text posts; the record at index 0 holds it together with the
        // replay's id 301.
        waitFor(() -> "好节目".equals(AppTestSupport.cms().stored("livebarrage").get(0).getString("content")));
        assertEquals("301", AppTestSupport.cms().stored("livebarrage").get(0).getString("content_id"));

        // a replay downloads into the cache folder, once
        TextView download = withText(video, tv.getString(com.zenbefen.android.factory.R.string.live_video_download));
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The file is expected in the download path, inside a folder named by the md5 of the
        // stream URL, under the stream's own file name.
        File file = new File(DownLoadUtil.getPath() + Util.md5(MEDIA + "live301.m3u8"), "live301.m3u8");
        waitFor(file::exists);
        // A second tap on the same replay only shows the toast 已在下载列表中.
        download.performClick();
        assertTrue(ShadowToast.showedToast("已在下载列表中"));

        // full screen turns the screen; the channel's page then shows the video alone
        withText(video, tv.getString(com.zenbefen.android.factory.R.string.video_player_full)).performClick();
        // Full screen only requests landscape. The test applies the landscape qualifier and the
        // configuration change itself, since Robolectric does not rotate the screen on its own.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // After the change, the pager under the video is hidden and the player reports full
        // screen.
        assertEquals(View.GONE, pager.getVisibility());
        assertTrue(player.isFull());
    }

    /** The screen as the system makes it again, after the process was killed. */
    private static Activity madeAgain(Activity screen) {
        // Builds the screen from the same intent, then recreate() destroys it and makes it again
        // from its saved state.
        return org.robolectric.Robolectric.buildActivity(com.zenbefen.android.factory.base.ModuleActivity.class, screen.getIntent())
                .setup().recreate().get();
    }

    @Test
    public void theChannelScreensComeBackWhenTheSystemMakesThemAgain() {
        Activity list = openModule("livevod");
        ListView channels = list.findViewById(R.id.mixmedia3_list_header_list);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        channels.getAdapter().getView(0, null, channels).performClick();
        // Covers the first video style, reached from the live + vod list, and the second, reached
        // from the vod + live list. Both must play live1 after being made again.
        for (Activity tv : List.of(madeAgain(open(nextStarted())), madeAgain(openTypeTwo()))) {
            VideoPlayerBase player = find(tv.findViewById(com.zenbefen.android.factory.R.id.live_video_detail_video_layout), VideoPlayerBase.class);
            waitFor(player::isPlaying);
            assertEquals(MEDIA + "live1.m3u8", player.getPlayBean().getM3u8());
        }
        // The recreated radio screen must still load its channel, shown by the action bar title.
        HogeActionBar bar = find(madeAgain(openRadio()).getWindow().getDecorView(), HogeActionBar.class);
        waitFor(() -> "交通广播".equals(bar.getTitleView().getText().toString()));
    }

    /**
     * Opens row 0 of the vod + live module's ListViewLayout and checks that the second video style
     * was chosen.
     */
    static Activity openTypeTwo() {
        Activity list = openModule("vodlive");
        ListViewLayout channels = ModMixMediaStyle3Test.list(list);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        // The row view is built with the layout's inner ListView as parent, and its own click
        // starts the screen.
        channels.getAdapter().getView(0, null, channels.getListView()).performClick();
        Intent intent = nextStarted();
        assertEquals("fragment.LiveInteractiveVideoTypeTwo", intent.getStringExtra("fragment"));
        return open(intent);
    }

    @Test
    public void secondStyleShowsItsTabsAndTheNewNoticeBadgeUntilSeen() {
        Activity tv = openTypeTwo();
        android.widget.LinearLayout tabs = tv.findViewById(com.zenbefen.android.factory.R.id.live_video_tag_layout);
        // The tabs are built from data, so the test waits for all five before reading their
        // titles.
        waitFor(() -> tabs.getChildCount() == 5);
        assertEquals(List.of("节目单", "聊天室", "主持人", "直播主题", "公告"), shownTexts(tabs));
        View notice = tabs.getChildAt(4);
        // The fifth tab, the notices, shows its label while there are unseen notices.
        assertEquals(View.VISIBLE, notice.findViewById(com.zenbefen.android.factory.R.id.live_tab_lable).getVisibility());
        VideoPlayerBase player = find(tv.findViewById(com.zenbefen.android.factory.R.id.live_video_detail_video_layout), VideoPlayerBase.class);
        waitFor(player::isPlaying);
        assertEquals(MEDIA + "live1.m3u8", player.getPlayBean().getM3u8());

        // the player's share sends the channel's link with the way back to it
        withText(tv.findViewById(com.zenbefen.android.factory.R.id.live_video_detail_video_layout),
                tv.getString(com.zenbefen.android.factory.R.string.video_player_share)).performClick();
        // the chooser's list shows once the share picture has loaded
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() != null);
        // The chooser's items are platform titles; clicking the one titled 新浪微博 starts the share
        // edit screen.
        android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] plats = shadowOf(chooser).getItems();
        shadowOf(chooser).clickOnItem(List.of(plats).indexOf("新浪微博"));
        Intent edit = nextStarted();
        // The edit screen is built from the started intent. Its shown text must hold the channel
        // link with the way back to live/livedetail for channel 1.
        Activity screen = org.robolectric.Robolectric.buildActivity(com.zenbefen.android.factory.utils.share.ShareEditActivity.class, edit).setup().get();
        assertTrue(shownTexts(screen.getWindow().getDecorView()).toString(), shownTexts(screen.getWindow().getDecorView()).toString()
                .contains("http://share.example/live/index.html?channel=1&_hgOutLink=live/livedetail&channel_id=1"));

        // the notices, once seen, lose their badge, also on the next visit
        notice.performClick();
        // Opening the notices hides the label at once, and their text then loads into the page.
        assertEquals(View.GONE, notice.findViewById(com.zenbefen.android.factory.R.id.live_tab_lable).getVisibility());
        waitFor(() -> shownTexts(tv.getWindow().getDecorView()).contains("节目调整\n本周六晚间新闻提前至18:30播出。"));
        // A fresh screen for the same channel also shows no label, so the seen state outlasts the
        // screen that recorded it.
        android.widget.LinearLayout again = openTypeTwo().findViewById(com.zenbefen.android.factory.R.id.live_video_tag_layout);
        waitFor(() -> again.getChildCount() == 5);
        assertEquals(View.GONE, again.getChildAt(4).findViewById(com.zenbefen.android.factory.R.id.live_tab_lable).getVisibility());

        // left before the notice count answers, the screen builds nothing and nothing crashes
        org.robolectric.Robolectric.buildActivity(com.zenbefen.android.factory.base.ModuleActivity.class, tv.getIntent())
                .create().start().resume().pause().stop().destroy();
        // The screen above runs its whole lifecycle before its notice count answers.
        // settleRequests then waits out every pending request and runs its answer here, so none
        // lands in a later test.
        AppTestSupport.settleRequests();
    }
}
