package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle6LiveDetail2ActivityTest {

    @Before
    public void mediaThroughTheCms() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
    }

    @After
    public void reset() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Variable.SETTING_USER_TOKEN = "";
    }

    /** The detail of a topic, as a list row opens it. */
    static ActivityController<ModSpotStyle6LiveDetail2Activity> open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.startDetailActivity(app, "spot", "ModSpotStyle6LiveDetail2", null, bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ModSpotStyle6LiveDetail2Activity.class, intent).setup();
    }

    private static String text(ModSpotStyle6LiveDetail2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidLiveShowsItsDetailAndPlaysItsSourcesOneAfterAnother() {
        AppTestSupport.cms().setPaid("201", true);
        ModSpotStyle6LiveDetail2Activity detail = open("201").get();
        waitFor(() -> text(detail, R.id.spot6_detail_person).length() > 0);
        assertEquals("1.2万人参与", text(detail, R.id.spot6_detail_person));
        assertEquals("城市马拉松正在直播，欢迎收看。", text(detail, R.id.spot6_detail_des_content));
        assertEquals(java.util.Arrays.asList("直播", "聊天室"), shownTexts(detail.findViewById(R.id.tab_radio_group)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_container).getVisibility());

        IVideoPlayer player = detail.getVideoPlayer().getPlayer();
        assertEquals("http://media.example/media/spot_start.m3u8", player.getUrl());
        waitFor(player::isplay);
        // the first camera's stream ends after 3 s: the next one plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> "http://media.example/media/spot_finish.m3u8".equals(player.getUrl()));
    }
}
