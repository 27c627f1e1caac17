/*
 * Checks the user centre's recommend action against the CMS replacement. recommend() opens the
 * user centre, taps the recommend row and returns the newest alert dialog, and choose() clicks a
 * platform in it by its text. Sina Weibo must go through the share edit screen, and sending there
 * must report the share to the CMS. SMS and QQ must share without that screen, and an empty
 * share_plant template must show no chooser. The template is saved per test and put back
 * afterwards.
 */
package com.zenbefen.android.factory.utils.share;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenbefen.android.factory.AppTestSupport;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private static final String URL = "https://share.example/app/download.html";
    /**
     * JUnit builds a new instance for each test method, so this reads the template before every
     * test, and restore puts it back even after the test that blanks it.
     */
    private final String plants = ConfigureUtils.template_map.get("share_plant");

    @After
    public void restore() {
        ConfigureUtils.template_map.put("share_plant", plants);
    }

    /** Opens the user centre and taps its recommend row: the share chooser, or null. */
    private static AlertDialog recommend() {
        AppTestSupport.cms();
        Activity home = AppTestSupport.openUserCentre().get();
        home.findViewById(com.zenbefen.android.factory.modusercenterstyle7.R.id.info_recommend_btn).performClick();
        // Running the main looper's queued tasks lets the chooser appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric gives null here when no dialog has been shown, and the last test relies on
        // that.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the intent of the activity that the chosen item started, or null when it started
     * none. It throws when the name is not offered, so a missing platform fails the test instead
     * of passing as null.
     */
    private static Intent choose(AlertDialog chooser, String name) {
        CharSequence[] items = shadowOf(chooser).getItems();
        for (int i = 0; i < items.length; i++) {
            if (name.contentEquals(items[i])) {
                shadowOf(chooser).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void recommendSharesThroughTheEditScreenAndReportsTheShare() {
        AlertDialog chooser = recommend();
        // Eight is the number of platforms the stored share_plant template offers.
        assertEquals(8, shadowOf(chooser).getItems().length);
        Intent edit = choose(chooser, "新浪微博");
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
        EditText text = screen.findViewById(R.id.share_edit_content);
        // the link goes before the client's name that editParams puts at the end
        assertEquals("我正在使用新闻客户端，推荐给你\n" + URL + "  来自新闻客户端", text.getText().toString());
        text.setText("快来看看 " + URL);
        // The test expects a tap on view id 1 to send the share, finish the screen and show the
        // success toast.
        screen.findViewById(1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The report reaches the CMS asynchronously, so the test waits for it. The CMS stores new
        // records first, so index 0 is this share.
        waitFor(() -> !AppTestSupport.cms().stored("share").isEmpty());
        assertEquals("usercenter", AppTestSupport.cms().stored("share").get(0).getString("sign"));
    }

    @Test
    public void thirdAppPlatformsShareWithoutTheEditScreen() {
        // Counting first lets the wait below look for exactly one new record, whatever earlier
        // tests left in the store.
        int before = AppTestSupport.cms().stored("share").size();
        // SMS hands the text, with the link, to the system's messaging app
        Intent sms = choose(recommend(), "短信");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(URL));
        // QQ's app reports the share done at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Null means QQ started no activity through the shadow application.
        assertNull(choose(recommend(), "QQ好友"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> AppTestSupport.cms().stored("share").size() == before + 1);
    }

    @Test
    public void noPlatformIsOfferedWithoutShareplant() {
        // With an empty template, no chooser dialog is expected at all.
        ConfigureUtils.template_map.put("share_plant", "");
        assertNull(recommend());
    }
}
