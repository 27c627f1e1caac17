/*
 * Checks the video detail screen under Robolectric against the local CMS replacement, reaching it
 * through an outlink as the app would. Before each test the JVM's standard HTTP proxy properties
 * are pointed at the CMS port, and the config's "attrs" JSON gets vodDetailTopRightIsCollect set
 * to "1"; after each test both are put back. The first test covers play, a failed load and its
 * retry, and a favourite stored in the local database and read back on resume. The second restores
 * the original attrs and checks the bottom bar's favourite on a reopened item.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailStyle1ActivityTest {
    /**
     * The "attrs" value as found before this test, possibly null, so reset can put back exactly
     * what was there.
     */
    private String attrs;

    /** The media host of the shipped data is this machine's CMS replacement. */
    @Before
    public void mediaHost() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
        attrs = ConfigureUtils.config_map.get("attrs");
        // With no attrs a fresh object starts; otherwise the other keys are kept and only the
        // collect flag is added or overwritten.
        JSONObject withCollect = attrs == null ? new JSONObject() : JSON.parseObject(attrs);
        withCollect.put("vodDetailTopRightIsCollect", "1");
        ConfigureUtils.config_map.put("attrs", withCollect.toJSONString());
    }

    @After
    public void reset() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Removing, rather than storing null, leaves the map as it was when attrs was absent.
        if (attrs == null) {
            ConfigureUtils.config_map.remove("attrs");
        } else {
            ConfigureUtils.config_map.put("attrs", attrs);
        }
    }

    /** The screen an outlink of the data opens. */
    static ActivityController<VideoDetailStyle1Activity> open(String outlink) {
        Application app = RuntimeEnvironment.getApplication();
        Go2Util.goTo(app, "", outlink, "", null);
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each call to open consumes the one that goTo started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailStyle1Activity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(VideoDetailStyle1Activity.class, intent).setup();
    }

    @Test
    public void itemPlaysAndItsFavouriteIsStoredAndReadBack() {
        ActivityController<VideoDetailStyle1Activity> controller = open("vod#VideoDetailStyle1?id=101");
        VideoDetailStyle1Activity activity = controller.get();
        // The test waits until the activity's bean is set before it reads anything from it.
        waitFor(() -> activity.bean != null);
        assertEquals("老街的清晨", activity.bean.getTitle());

        // with the media host out of reach the player says so, and a tap retries
        System.setProperty("http.proxyPort", "1");
        activity.findViewById(R.id.video_play_img).performClick();
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> ModVodStyle7Test.find(decor, "视频加载失败，点击重试") != null);
        // The proxy port is restored before the retry tap, so only the first attempt fails.
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
        ModVodStyle7Test.find(decor, "视频加载失败，点击重试").performClick();
        IVideoPlayer player = activity.getVideoPlayer().getPlayer();
        waitFor(player::isplay);
        assertEquals("http://media.example/media/vod101.m3u8", player.getUrl());
        assertEquals(25000, player.getTime());

        // The test expects a first tap on view 512 to store one favourite record for content 101,
        // and a second tap to remove it.
        activity.findViewById(512).performClick();
        List<FavorBean> stored = Util.getFinalDb().findAllByWhere(FavorBean.class, "content_id=?", new String[]{"101"});
        assertEquals(1, stored.size());
        assertEquals("老街的清晨", stored.get(0).getTitle());
        // The pause and resume cycle is what the asserts on isFavor rely on to read the favourite
        // state back.
        controller.pause().resume();
        assertTrue(activity.isFavor);

        activity.findViewById(512).performClick();
        controller.pause().resume();
        assertFalse(activity.isFavor);
        assertTrue(Util.getFinalDb().findAllByWhere(FavorBean.class, "content_id=?", new String[]{"101"}).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.video_play_img).getVisibility());
    }

    @Test
    public void bottomBarFavouriteShowsAgainWhenTheItemIsReopened() {
        // The original attrs are put back, so this test runs without the collect flag that
        // mediaHost set.
        ConfigureUtils.config_map.put("attrs", attrs);
        VideoDetailStyle1Activity first = open("vod#VideoDetailStyle1?id=102").get();
        waitFor(() -> first.bean != null);
        first.findViewById(R.id.detail_bottom_favor).performClick();
        // The second instance can show the favourite only through what the first stored, because
        // it is a new activity.
        VideoDetailStyle1Activity again = open("vod#VideoDetailStyle1?id=102").get();
        waitFor(() -> again.bean != null);
        assertTrue(again.findViewById(R.id.detail_bottom_favor).isSelected());
    }
}
