/*
 * Plays spot lives under Robolectric. A style 2 live is started through Go2Util into
 * ModSpotLivePlayActivity, and a recording is opened directly in SpotStyle6VideoPlayerActivity.
 * Both are controlled through the Spot6ShowHostPlayerDialog that each one shows. The @Before hook
 * sets the JVM's HTTP proxy to the CMS port so that media requests reach the CMS, and @After
 * clears both properties. The next and until helpers come from
 * ModSpotStyle6LiveDetail2ActivityTest.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static com.zenbefen.android.factory.ModSpotStyle6LiveDetail2ActivityTest.next;
import static com.zenbefen.android.factory.ModSpotStyle6LiveDetail2ActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.zenbefen.android.factory.dialog.Spot6ShowHostPlayerDialog;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModSpotLivePlayActivityTest {

    @Before
    public void mediaThroughTheCms() {
        // The player fetches its media over plain HTTP, so pointing the proxy at the local CMS
        // lets that server answer the media URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
    }

    @After
    public void reset() {
        // These properties are JVM-wide, so they are cleared for every test to keep them away from
        // tests that expect no proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Builds the extras a spot row passes: id, time_status and the sign spot. In these tests
     * time_status 1 leads to the 直播 label and 2 to the 回放 label.
     */
    private static Bundle spot(String id, int timeStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("time_status", timeStatus);
        bundle.putString("sign", "spot");
        return bundle;
    }

    private static Spot6ShowHostPlayerDialog dialog() {
        // The dialog appears only after the activity is set up, so this waits until the latest
        // dialog is the host player dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Spot6ShowHostPlayerDialog);
        return (Spot6ShowHostPlayerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aStyleTwoLivePlaysUnderTheHostDialogPausesAndCloses() {
        // a style 2 row opens the live player with these extras
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "spot", "ModSpotLivePlay", null, spot("202", 1));
        Intent intent = next();
        ModSpotLivePlayActivity play = Robolectric.buildActivity(ModSpotLivePlayActivity.class, intent).setup().get();
        Spot6ShowHostPlayerDialog dialog = dialog();
        waitFor(play.player::isplay);
        assertEquals("http://media.example/media/spot_market.m3u8", play.player.getUrl());
        assertEquals("主持人小李", dialog.tv_anchor_name.getText().toString());
        assertEquals("直播", dialog.tv_live_type.getText().toString());

        dialog.tv_control.performClick();
        assertFalse(play.player.isplay());
        // The control's tag holds the play state, false after a pause. A second click plays again.
        assertEquals(false, dialog.tv_control.getTag());
        dialog.tv_control.performClick();
        assertTrue(play.player.isplay());

        // Closing from the dialog finishes the activity and dismisses the dialog together.
        dialog.findViewById(R.id.iv_live_close).performClick();
        assertTrue(play.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRecordingSeeksShowsTheTimeLeftAndPlaysAgainAfterItsEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotStyle6VideoPlayerActivity.class);
        intent.putExtras(spot("331", 2));
        SpotStyle6VideoPlayerActivity play = Robolectric.buildActivity(SpotStyle6VideoPlayerActivity.class, intent).setup().get();
        Spot6ShowHostPlayerDialog dialog = dialog();
        waitFor(play.player::isplay);
        assertEquals("回放", dialog.tv_live_type.getText().toString());
        assertEquals(View.VISIBLE, dialog.tv_live_earnings.getVisibility());

        SeekBar seek = dialog.findViewById(R.id.live_view_sb_control);
        // until is used here because it also moves the main looper clock forward 100 ms per round,
        // which the progress updates depend on.
        until(() -> seek.getMax() == 24);
        seek.setProgress(20);
        play.onStopTrackingTouch(seek);
        // After a seek to 20 on a bar of 24, the time label must come to read 00:03.
        until(() -> "00:03".equals(dialog.live_view_times.getText().toString()));

        // Five seconds of looper time carry playback past the end of the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(play::getPlayIsEnd);
        dialog.tv_control.performClick();
        // Tapping the control after the end clears the end flag and starts playback again.
        assertFalse(play.getPlayIsEnd());
        waitFor(play.player::isplay);
    }
}
