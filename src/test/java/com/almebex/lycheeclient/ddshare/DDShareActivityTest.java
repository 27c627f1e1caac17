/*
 * Checks how DDShareActivity answers a DingTalk result code in its starting intent: code 0 shows
 * "分享成功", posts an EventBean with sign "dingtalk" and action "dingtalk_share_action" and finishes;
 * -2 and -1 show the cancel and failure toasts and finish without posting. A listener on the
 * shared EventUtil bus, registered before and removed after each test, records the last event.
 */
package com.almebex.lycheeclient.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {
    public static class Listener {
        /**
         * Stays null until an event arrives, which the closing assertNull relies on.
         */
        EventBean last;

        public void onEventMainThread(EventBean event) {
            last = event;
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void register() {
        EventUtil.getInstance().register(listener);
    }

    @After
    public void unregister() {
        EventUtil.getInstance().unregister(listener);
    }

    private DDShareActivity respond(int code) {
        Intent intent = new Intent().putExtra(DDShareApiFactory.EXTRA_ERR_CODE, code);
        // Only create() runs, so the toast, the event and finishing all come from the activity's
        // creation.
        return Robolectric.buildActivity(DDShareActivity.class, intent).create().get();
    }

    @Test
    public void successToastsPostsTheEventAndFinishes() {
        DDShareActivity activity = respond(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("dingtalk_share_action", listener.last.action);
        assertTrue(EventUtil.isEvent(listener.last, "dingtalk", "dingtalk_share_action"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndErrorToastWithoutTheEvent() {
        DDShareActivity cancelled = respond(-2);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        DDShareActivity failed = respond(-1);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        assertNull(listener.last);
    }
}
