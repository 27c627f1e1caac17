/*
 * Tests the spot style 6 live detail, ModSpotStyle6LiveDetail2Activity, against the test CMS. It
 * covers paid and unpaid playback, the chat page with likes, replies and new comments, gifts and
 * hearts, the share menu, and danmu colours with the background receiver. The @Before hook sends
 * HTTP through the CMS port as a proxy so that stream URLs resolve there. The open helper starts
 * the detail through Go2Util as a list row would and builds the activity from the recorded intent.
 * The until helper runs the main looper in 100 ms steps for timed work such as stream ends and
 * polls. signInOn completes an SMS sign-in on the screen a prompt opens. @After clears the proxy
 * and the user token.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.Spot4ChatDetailAdapter;
import com.zenbefen.android.factory.fragment.ModSpotStyle6InteractiveChatFragment;
import com.zenbefen.android.library.bean.EventBean;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.ShareEditActivity;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpotFavorLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle6LiveDetail2ActivityTest {

    @Before
    public void mediaThroughTheCms() {
        // Streams are fetched over plain HTTP, so this proxy makes the local CMS answer the stream
        // URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
    }

    @After
    public void reset() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Clears the token that signing in sets, so a signed-in member from one test does not
        // carry into the next.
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

    /** Runs the main looper, its clock going on, until the condition holds. */
    static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Unlike a plain idle, idleFor advances the clock, which fires delayed posts such as
            // polls and timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text view under the view that shows the text. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException when the id does not belong to a TextView.
     */
    private static String text(ModSpotStyle6LiveDetail2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPaidLiveShowsItsDetailAndPlaysItsSourcesOneAfterAnother() {
        // Topic 201 is marked as bought before the detail opens, so the detail plays instead of
        // showing the pay pill.
        AppTestSupport.cms().setPaid("201", true);
        ActivityController<ModSpotStyle6LiveDetail2Activity> controller = open("201");
        ModSpotStyle6LiveDetail2Activity detail = controller.get();
        // The participant count fills only once the topic's detail has loaded, so the test uses it
        // as the sign that loading is done.
        waitFor(() -> text(detail, R.id.spot6_detail_person).length() > 0);
        assertEquals("1.2万人参与", text(detail, R.id.spot6_detail_person));
        assertEquals("城市马拉松正在直播，欢迎收看。", text(detail, R.id.spot6_detail_des_content));
        assertEquals(java.util.Arrays.asList("直播", "聊天室"), shownTexts(detail.findViewById(R.id.tab_radio_group)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_container).getVisibility());

        IVideoPlayer player = detail.getVideoPlayer().getPlayer();
        assertEquals("http://media.example/media/spot_start.m3u8", player.getUrl());
        // The first source is the start stream. It must be playing before the test moves the clock
        // on.
        waitFor(player::isplay);
        // the first camera's stream ends after 3 s: the next one plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> "http://media.example/media/spot_finish.m3u8".equals(player.getUrl()));

        // full screen turns the screen, whose player then fills it
        withText(detail.getVideoPlayer(), "全屏").performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // Robolectric does not rotate by itself. The test switches the qualifiers to landscape and
        // sends the configuration change that the requested orientation would bring.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the change, the player reports full screen and its height matches the parent.
        assertTrue(detail.getVideoPlayer().isFull());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, detail.getVideoPlayer().getLayoutParams().height);
    }

    /** Signs the member in by SMS code on the sign-in screen that the prompt opens. */
    static void signInOn(Intent prompt, String mobile) {
        // Enters the mobile number and asks for a code. It waits until the CMS has recorded that
        // code and the send button is disabled, then types the code and submits. The sign-in is
        // done once the screen finishes.
        android.app.Activity login = Robolectric.buildActivity(RegisterForNewActivity.class, prompt).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText(mobile);
        login.findViewById(R.id.user_send_code).performClick();
        waitFor(() -> AppTestSupport.cms().lastSmsCode(mobile) != null && !login.findViewById(R.id.user_send_code).isEnabled());
        ((EditText) login.findViewById(R.id.user_code_et)).setText(AppTestSupport.cms().lastSmsCode(mobile));
        login.findViewById(R.id.register_next_btn).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void anUnpaidLiveShowsThePreviewAndThePillPlaysWhenBoughtAndStaysLockedWhenThePayIsRefused() throws Exception {
        // The topic starts unbought, so the detail shows the pill and the picture while the video
        // container stays GONE.
        AppTestSupport.cms().setPaid("201", false);
        ModSpotStyle6LiveDetail2Activity detail = open("201").get();
        TextView pill = detail.findViewById(R.id.spot6_detail_pay_tv);
        waitFor(() -> pill.getVisibility() == View.VISIBLE);
        assertEquals("付费观看", pill.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.spot6_detail_img).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.video_container).getVisibility());

        // signed out, the pill asks for sign-in first; the pay check runs again for the member, who has bought it
        pill.performClick();
        Intent prompt = next();
        assertEquals(RegisterForNewActivity.class.getName(), prompt.getComponent().getClassName());
        // The topic is marked bought before the sign-in, so the pay check that runs after sign-in
        // finds the member has paid.
        AppTestSupport.cms().setPaid("201", true);
        signInOn(prompt, "13800000000");
        // Once that check passes, the pill hides and the video container shows.
        waitFor(() -> pill.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_container).getVisibility());

        // a signed-in member who hasn't bought it is asked to pay
        AppTestSupport.cms().setPaid("201", false);
        ModSpotStyle6LiveDetail2Activity unpaid = open("201").get();
        TextView pill2 = unpaid.findViewById(R.id.spot6_detail_pay_tv);
        waitFor(() -> pill2.getVisibility() == View.VISIBLE);
        pill2.performClick();
        // This time the pill opens a confirmation dialog that states the price.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(ask.getWindow().getDecorView()).contains("观看本场直播需支付 6 元，是否支付？"));
        // the pay stand-in refuses the app's own pay call: the live stays locked
        withText(ask.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "支付未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unpaid.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.VISIBLE, pill2.getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.spot6_detail_img).getVisibility());
        // The CMS's pay check for topic 201 still answers ispay 0.
        assertTrue(AppTestSupport.get("tuwenol/check_pay?objid=201").contains("\"ispay\":0"));
    }

    /**
     * Returns the chat ListViewLayout of the first ModSpotStyle6InteractiveChatFragment among the
     * activity's fragments. The test fails if no chat page is attached.
     */
    private static ListViewLayout chat(ModSpotStyle6LiveDetail2Activity detail) {
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ModSpotStyle6InteractiveChatFragment) {
                return ((ModSpotStyle6InteractiveChatFragment) f).getmSpot4_detail_chat_lv();
            }
        }
        throw new AssertionError("no chat page");
    }

    @Test
    public void theChatListsLikesAndRepliesAndShowsANewCommentFromTheComposer() throws Exception {
        AppTestSupport.cms().setPaid("201", true);
        ModSpotStyle6LiveDetail2Activity detail = open("201").get();
        waitFor(() -> text(detail, R.id.spot6_detail_person).length() > 0);
        ListViewLayout chat = chat(detail);
        // The chat holds three messages. Row 2 is the one that is liked and replied to below.
        until(() -> chat.getAdapter().getCount() == 3);
        View row = chat.getAdapter().getView(2, null, chat.getListView());
        assertEquals("加油！第一梯队已经过半程了", ((TextView) row.findViewById(R.id.item_left_content)).getText().toString());

        // signed out: the footer and a like ask for sign-in
        detail.findViewById(R.id.spot4_detail_footer_comment).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterForNewActivity.class.getName(), next().getComponent().getClassName());

        AppTestSupport.signIn("13800000000");
        // The stored likes are counted first, so the check below holds whatever earlier tests
        // stored.
        int likes = AppTestSupport.cms().stored("tuwenol_comment_zan").size();
        row.findViewById(R.id.item_left_zan_icon).performClick();
        // The row's count rises at once, before the server has recorded the like.
        assertEquals("6", ((TextView) row.findViewById(R.id.item_left_zan)).getText().toString());
        waitFor(() -> AppTestSupport.cms().stored("tuwenol_comment_zan").size() == likes + 1);
        // get(0) is read as the like just sent, for comment id 10.
        assertEquals("10", AppTestSupport.cms().stored("tuwenol_comment_zan").get(0).getString("comment_id"));
        // a message is liked once
        row.findViewById(R.id.item_left_zan_icon).performClick();
        assertEquals("已赞过", ((TextView) row.findViewById(R.id.item_left_zan_tip)).getText().toString());

        // a reply names the message and the topic's thread
        row.findViewById(R.id.item_left_reply).performClick();
        // The reply intent is kept, and a replying composer is built from it near the end of the
        // test.
        Intent answer = next();
        Bundle reply = answer.getBundleExtra("extra");
        assertEquals("10", reply.getString("reply_id"));
        // The reply carries the message id and the topic's thread id 5201, which the new comment
        // is stored under.
        assertEquals("5201", reply.getString("thread_id"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.spot4_detail_footer_comment).performClick();
        Intent compose = next();
        // Signed in, the footer now opens the composer instead of the sign-in screen.
        assertEquals(Spot4CreateCommentActivity.class.getName(), compose.getComponent().getClassName());
        Spot4CreateCommentActivity composer = Robolectric.buildActivity(Spot4CreateCommentActivity.class, compose).setup().get();
        assertEquals("发表评论", ((TextView) composer.findViewById(com.zenbefen.android.factory.modspotbase.R.id.share_title)).getText().toString());
        ((EditText) composer.findViewById(com.zenbefen.android.factory.modspotbase.R.id.comment_edit_input)).setText("冲刺加油");
        composer.findViewById(com.zenbefen.android.factory.modspotbase.R.id.comment_submit_to).performClick();
        waitFor(composer::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = AppTestSupport.cms().stored("tuwenol_comment").get(0);
        // The stored comment names its content, the topic 201, the thread 5201 and the member who
        // sent it.
        assertEquals(java.util.Arrays.asList("冲刺加油", "201", "5201", "1"), java.util.Arrays.asList(sent.getString("content"),
                sent.getString("topic_id"), sent.getString("thread_id"), sent.getString("member_id")));

        // the chat's poll brings the new comment in on top
        until(() -> chat.getAdapter().getCount() == 4);
        View top = chat.getAdapter().getView(0, null, chat.getListView());
        assertEquals("冲刺加油", ((TextView) top.findViewById(R.id.item_left_content)).getText().toString());

        // a reply shows whom it answers
        Spot4CreateCommentActivity replier = Robolectric.buildActivity(Spot4CreateCommentActivity.class, answer).setup().get();
        ((EditText) replier.findViewById(com.zenbefen.android.factory.modspotbase.R.id.comment_edit_input)).setText("同意");
        replier.findViewById(com.zenbefen.android.factory.modspotbase.R.id.comment_submit_to).performClick();
        until(() -> chat.getAdapter().getCount() == 5);
        View replied = chat.getAdapter().getView(0, null, chat.getListView());
        assertEquals("回复测试用户：同意", ((TextView) replied.findViewById(R.id.item_left_content)).getText().toString());
    }

    @Test
    public void giftsAreSentWithinTheBalanceAndHeartsAreCounted() throws Exception {
        AppTestSupport.cms().setPaid("201", true);
        AppTestSupport.signIn("13800000000");
        ModSpotStyle6LiveDetail2Activity detail = open("201").get();
        waitFor(() -> detail.findViewById(R.id.spot4_detail_footer_gift).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.spot4_detail_footer_gift).performClick();
        // The gift window opens only after its data has arrived, so until drives the looper until
        // it is showing.
        until(() -> detail.mGiftWindow.isShowing());
        View window = detail.mGiftWindow.getContentView();
        LinearLayout gifts = window.findViewById(R.id.spot_gift_list);
        assertEquals(3, gifts.getChildCount());
        TextView balance = window.findViewById(R.id.spot_gift_balance);
        // The balance loads separately from the gift list and must read 100 before any gift is
        // sent.
        until(() -> "余额：100".equals(balance.getText().toString()));

        // The third gift costs more than the balance, so sending it opens a 余额不足 dialog.
        gifts.getChildAt(2).performClick();
        window.findViewById(R.id.spot_gift_send).performClick();
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));

        // The stored comments are counted after the refused send, so the +1 below can only come
        // from the gift that follows.
        int sent = AppTestSupport.cms().stored("tuwenol_comment").size();
        gifts.getChildAt(0).performClick();
        window.findViewById(R.id.spot_gift_send).performClick();
        waitFor(() -> "礼物发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject gift = AppTestSupport.cms().stored("tuwenol_comment").get(0);
        assertEquals(sent + 1, AppTestSupport.cms().stored("tuwenol_comment").size());
        // A gift is stored as a comment record with its title, number, value and topic.
        assertEquals(java.util.Arrays.asList("鲜花", "1", "2", "201"), java.util.Arrays.asList(gift.getString("goods_title"),
                gift.getString("goods_num"), gift.getString("goods_value"), gift.getString("topic_id")));
        // The balance drops by the gift's value: 100 - 2 = 98.
        assertEquals("余额：98", balance.getText().toString());
        // The gift animation names the sender, the gift and the number sent.
        assertEquals("测试用户 送出 鲜花 ×1", ((TextView) detail.findViewById(R.id.view_gift_anim_a)).getText().toString());

        // a like floats a heart and is counted by the server; the next count floats the new ones
        SpotFavorLayout hearts = detail.findViewById(R.id.heart_layout);
        int liked = AppTestSupport.cms().stored("tuwenol_xin").size();
        detail.findViewById(R.id.spot4_detail_footer_like).performClick();
        // The tap floats one heart at once, and the server records the like afterwards.
        assertEquals(1, hearts.getHeartCount());
        waitFor(() -> AppTestSupport.cms().stored("tuwenol_xin").size() == liked + 1);
        assertEquals("201", AppTestSupport.cms().stored("tuwenol_xin").get(0).getString("topic_id"));
        // Thirty seconds of looper time let the like count be fetched again, and the hearts for
        // the new total float, giving 2 + liked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        until(() -> hearts.getHeartCount() == 2 + liked);
    }

    @Test
    public void theShareMenuSharesTheTopicWithItsStatusAndOutlink() {
        AppTestSupport.cms().setPaid("201", true);
        ModSpotStyle6LiveDetail2Activity detail = open("201").get();
        waitFor(() -> text(detail, R.id.spot6_detail_person).length() > 0);
        // The share button carries view id 3 in this activity.
        detail.findViewById(3).performClick();
        // the picture is fetched for the share first, under a progress dialog
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(chooser).getItems();
        // The item is picked by its label, whatever its position in the chooser.
        for (int i = 0; i < items.length; i++) {
            if ("新浪微博".contentEquals(items[i])) {
                shadowOf(chooser).clickOnItem(i);
            }
        }
        // Runs the posted work so that the started ShareEditActivity intent is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = next();
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        Bundle share = edit.getBundleExtra("extra");
        // The title starts with the live's status, followed by the topic's title.
        assertEquals("直播中:城市马拉松正在直播", share.getString("title"));
        assertTrue(share.getString("content_url"), share.getString("content_url")
                .startsWith("http://share.example/tuwenol/201.html?_hgOutLink=tuwenol/tuwenol&id=201"));
    }

    @Test
    public void danmuTakeAllFiveColoursAndTheBackgroundReceiverGoesWithTheScreen() {
        AppTestSupport.cms().setPaid("201", true);
        // This map is the live module configuration, so the edit reaches the detail built below.
        // The finally block puts the original attrs back.
        Map<String, String> module = ConfigureUtils.getModuleData("spot");
        String attrs = module.get("attrs");
        // Setting playerBack to 1 makes the detail register one more receiver, which is counted
        // below.
        module.put("attrs", attrs.replace("\"playerBack\":\"0\"", "\"playerBack\":\"1\""));
        try {
            Application app = RuntimeEnvironment.getApplication();
            int receivers = shadowOf(app).getRegisteredReceivers().size();
            ActivityController<ModSpotStyle6LiveDetail2Activity> controller = open("201");
            ModSpotStyle6LiveDetail2Activity detail = controller.get();
            waitFor(() -> text(detail, R.id.spot6_detail_person).length() > 0);
            assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());

            LinearLayout danmu = detail.getVideoPlayer().getDanmakuUtil().getView();
            Set<Integer> colours = new HashSet<>();
            // Keeps posting danmu messages until all five colours have appeared, giving up after
            // 200. Each message's colour is read from the newest line in the danmu view.
            for (int i = 0; i < 200 && colours.size() < 5; i++) {
                com.zenbefen.android.factory.bean.Spot4LiveMessageBean message = new com.zenbefen.android.factory.bean.Spot4LiveMessageBean();
                message.setContent("弹幕" + i);
                EventUtil.getInstance().post("spot", "DanMu_Content", message);
                // The posted message is drawn only after the looper runs, so the last child must
                // be read after this call.
                shadowOf(Looper.getMainLooper()).idle();
                TextView line = (TextView) danmu.getChildAt(danmu.getChildCount() - 1);
                colours.add(line.getCurrentTextColor());
            }
            assertEquals(new HashSet<>(java.util.Arrays.asList(Color.WHITE, Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN)), colours);

            // Taking the activity through pause, stop and destroy must unregister its receiver,
            // bringing the count back to where it started.
            controller.pause().stop().destroy();
            assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        } finally {
            module.put("attrs", attrs);
        }
    }
}
