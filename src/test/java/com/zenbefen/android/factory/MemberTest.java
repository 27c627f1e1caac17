/*
 * Robolectric tests drive the member screens against a CMS replacement from AppTestSupport:
 * sign-in, registration, mobile binding and change, profile editing and password retrieval. The
 * tests read that replacement's stored member rows and issued SMS codes back. Screens are opened
 * with an opration_type extra: 3 signs in, 1 registers, 4 binds and 9 changes a mobile. Each
 * launch is observed by taking the next started intent and building its activity by hand. click
 * idles the main looper first, so posted and delayed work, countdowns included, runs between
 * steps. Static Variable flags outlive a test, so the tests that set them put them back.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Takes the intent off the shadow application's queue, so each launch can be read only once;
     * returns null if nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The one-second idle lets queued requests answer and advances any countdown by a second
     * before the click.
     */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first stored member row with that mobile, or null.
     */
    private static JSONObject member(String mobile) {
        for (JSONObject m : AppTestSupport.cms().stored("member")) {
            if (mobile.equals(m.getString("mobile"))) {
                return m;
            }
        }
        return null;
    }

    /**
     * setup takes the screen through create, start and resume before it is returned.
     */
    private static Activity register(int type) {
        Bundle extras = new Bundle();
        extras.putInt("opration_type", type);
        extras.putString("sign", "usercenter");
        return Robolectric.buildActivity(RegisterForNewActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Sends the code to the mobile and types what the CMS replacement issued. */
    private static void sendCode(Activity screen, String mobile) {
        type(screen, R.id.user_name_et, mobile);
        click(screen, R.id.user_send_code);
        // A code recorded for the number and a disabled button show that the request went through
        // and the countdown began.
        waitFor(() -> AppTestSupport.cms().lastSmsCode(mobile) != null && !screen.findViewById(R.id.user_send_code).isEnabled());
        type(screen, R.id.user_code_et, AppTestSupport.cms().lastSmsCode(mobile));
    }

    @Test
    public void smsLoginFromASignInPromptReturnsSignedIn() {
        AppTestSupport.cms();
        ActivityController<ModuleActivity> home = AppTestSupport.openUserCentre();
        // Signed out, this button leads to the sign-in prompt, of type 3.
        home.get().findViewById(R.id.info_mysubmint_btn).performClick();
        Intent prompt = next();
        assertEquals(RegisterForNewActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(3, prompt.getIntExtra("opration_type", 0));
        // Paused so that the resume after signing in makes the user centre show the member.
        home.pause();

        Activity login = Robolectric.buildActivity(RegisterForNewActivity.class, prompt).setup().get();
        assertEquals("验证并登录", text(login, R.id.register_next_btn));
        sendCode(login, "13800000000");
        // The button shows the countdown once the code is sent.
        assertTrue(text(login, R.id.user_send_code).endsWith("秒后重发"));
        click(login, R.id.register_next_btn);
        waitFor(login::isFinishing);

        // The sign-in is kept three ways: the token in Variable, in shared preferences under
        // ACCESS_TOKEN, and on the user row in the FinalDb database.
        String token = Variable.SETTING_USER_TOKEN;
        assertFalse(token.isEmpty());
        assertEquals(token, SharedPreferenceService.getInstance(login).get(BaseApplication.ACCESS_TOKEN, ""));
        assertEquals("测试用户", Util.getFinalDb().findAllByWhere(UserBean.class, "access_token=?",
                new String[]{token}).get(0).getNick_name());
        home.resume();
        TextView account = home.get().findViewById(R.id.info_login_account_tv);
        waitFor(() -> "测试用户".equals(account.getText().toString()));
    }

    @Test
    public void aWaitingScreenHearsOfTheSignInOrItsEnd() {
        AppTestSupport.cms();
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener append to it.
        final String[] heard = {""};
        ILoginListener listener = new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                heard[0] += "success ";
            }

            @Override
            public void onLoginCancel(Context context) {
                super.onLoginCancel(context);
                heard[0] += "cancel ";
            }
        };
        LoginUtil.getInstance(app).goLogin("usercenter", listener);
        ActivityController<RegisterForNewActivity> given = Robolectric.buildActivity(RegisterForNewActivity.class, next()).setup();
        // Back on the prompt gives up the sign-in: the screen finishes, and after destroy exactly
        // one cancel has been heard.
        given.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(given.get().isFinishing());
        given.destroy();
        assertEquals("cancel ", heard[0]);

        // The same listener again: the string's order shows that the success came after the
        // cancel, with no second cancel.
        LoginUtil.getInstance(app).goLogin("usercenter", listener);
        Activity login = Robolectric.buildActivity(RegisterForNewActivity.class, next()).setup().get();
        sendCode(login, "13900000001");
        click(login, R.id.register_next_btn);
        waitFor(() -> heard[0].contains("success"));
        assertEquals("cancel success ", heard[0]);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksTheNumberAndTheCodeThenGoesOn() {
        AppTestSupport.cms();
        // 13800000000 is already a member, so asking for a code to register it finishes the screen
        // with a toast.
        Activity taken = register(1);
        type(taken, R.id.user_name_et, "13800000000");
        click(taken, R.id.user_send_code);
        waitFor(taken::isFinishing);
        assertEquals("该手机号码已被注册，请直接登录", ShadowToast.getTextOfLatestToast());

        Activity fresh = register(1);
        sendCode(fresh, "13700000002");
        // the code button counts a minute down, then offers a new code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(fresh.findViewById(R.id.user_send_code).isEnabled());
        assertEquals("获取验证码", text(fresh, R.id.user_send_code));
        // A wrong code sure to differ from the issued one: 111111 if the CMS issued 000000,
        // otherwise 000000.
        type(fresh, R.id.user_code_et, "000000".equals(AppTestSupport.cms().lastSmsCode("13700000002")) ? "111111" : "000000");
        click(fresh, R.id.register_next_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(fresh, R.id.user_code_et, AppTestSupport.cms().lastSmsCode("13700000002"));
        click(fresh, R.id.register_next_btn);
        // the password step is none of this code base's screens: the router says so
        waitFor(() -> "暂不支持此功能".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void badNumbersAreRefusedAndForcedBindingHoldsBack() {
        AppTestSupport.cms();
        Activity login = register(3);
        // With an empty number, the send button only toasts.
        click(login, R.id.user_send_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits beginning with 2 are refused before any code is requested, as the last check
        // of this part shows.
        type(login, R.id.user_name_et, "2380000000");
        click(login, R.id.user_send_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name_et, "13800000000");
        // A valid number without a code stops the next button.
        click(login, R.id.register_next_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.cms().lastSmsCode("2380000000") == null);

        // With binding forced and the member unbound, back does not finish the bind screen but
        // shows a dialog.
        Variable.IS_FORCE_MOBILE_BIND = true;
        Variable.IS_BIND_MOBILE = false;
        try {
            Activity bind = register(4);
            bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(bind.isFinishing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Reset in finally because the static flag would otherwise force binding in later
            // tests.
            Variable.IS_FORCE_MOBILE_BIND = false;
        }
    }

    @Test
    public void bindAndChangeMobileOfTheSignedInMember() throws Exception {
        // Signs in as a CMS member; the returned token is not needed here.
        AppTestSupport.signIn("13500000006");
        Activity bind = register(4);
        assertEquals("确认绑定", text(bind, R.id.register_next_btn));
        sendCode(bind, "13600000004");
        click(bind, R.id.register_next_btn);
        // The bind sets this static flag; it is cleared at once so that later tests start unbound.
        waitFor(() -> Variable.IS_BIND_MOBILE);
        Variable.IS_BIND_MOBILE = false;
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The bound number now carries the member signed in as 13500000006, nick name and all.
        assertEquals("用户0006", member("13600000004").getString("nick_name"));

        Activity change = register(9);
        assertEquals("确认修改", text(change, R.id.register_next_btn));
        sendCode(change, "13600000003");
        click(change, R.id.register_next_btn);
        // The change shows first in the static mobile, then in the CMS, where the same member has
        // moved to the new number.
        waitFor(() -> "13600000003".equals(Variable.SETTING_USER_MOBILE));
        assertNotNull(member("13600000003"));
        assertEquals("用户0006", member("13600000003").getString("nick_name"));
    }

    @Test
    public void changingToANumberTakenByAnotherMemberSaysSoAndKeepsTheScreen() throws Exception {
        AppTestSupport.signIn("13500000008");
        Activity change = register(9);
        // 13800000000 belongs to another member, so the code request is refused.
        type(change, R.id.user_name_et, "13800000000");
        click(change, R.id.user_send_code);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号码已被其他账号绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    /** Types the text into the latest input dialog and taps OK. */
    private static void input(String text) {
        // The shadow's view of the input dialog is its EditText; the idle after OK runs what the
        // click posted.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static final String MOBILE = "13500000005";

    @Test
    public void profileChangesArePostedAndShownAgain() throws Exception {
        AppTestSupport.signIn(MOBILE);
        ActivityController<ModuleActivity> controller = AppTestSupport.openUserCentre();
        Activity home = controller.get();
        TextView account = home.findViewById(R.id.info_login_account_tv);
        waitFor(() -> "用户0005".equals(account.getText().toString()));
        home.findViewById(R.id.info_photo_rl).performClick();
        // Paused so that resuming after the edits reloads the member.
        controller.pause();
        Activity info = Robolectric.buildActivity(UpdateInfoActivity.class, next()).setup().get();
        assertEquals("用户0005", text(info, R.id.update_info_nickname_text));
        // the member's mobile is bound: its row changes it
        click(info, R.id.update_info_phone_layout);
        // Because this member's mobile is bound, the phone row opens the change screen, type 9.
        assertEquals(9, next().getIntExtra("opration_type", 0));

        // nick name: the rule first, then the change
        click(info, R.id.update_info_nickname_layout);
        // Two characters fall short of four, so the rule is toasted.
        input("ab");
        assertEquals("2-7个汉字或4-14个字符", ShadowToast.getTextOfLatestToast());
        click(info, R.id.update_info_nickname_layout);
        input("新昵称");
        // Both the CMS row and the success toast are awaited.
        waitFor(() -> "新昵称".equals(member(MOBILE).getString("nick_name")));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // sex
        click(info, R.id.update_info_sex_layout);
        ((ViewGroup) ((ViewGroup) latest().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        // Sex is posted as 2 and shown as 女; the dialog's third option is the one clicked.
        waitFor(() -> "2".equals(member(MOBILE).getString("sex")));
        assertEquals("女", text(info, R.id.update_info_sex_text));

        // birthday: 1990-5-12 from the picker
        click(info, R.id.update_info_birth_layout);
        // In the picker's layout, child 1 holds the year, month and day wheels, and child 2 holds
        // the buttons, whose second one confirms.
        ViewGroup birth = (ViewGroup) ((ViewGroup) latest().findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout wheels = (LinearLayout) birth.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(12);
        ((ViewGroup) birth.getChildAt(2)).getChildAt(1).performClick();
        // Month and day are shown without leading zeros, and the CMS stores the same text.
        assertEquals("1990-5-12", text(info, R.id.update_info_birth_text));
        waitFor(() -> "1990-5-12".equals(member(MOBILE).getString("birthday")));

        // back home, the member request answers the changed values
        info.finish();
        // Resuming the user centre reloads the member, which now answers with the new nick name.
        controller.resume();
        waitFor(() -> "新昵称".equals(account.getText().toString()));
        click(home, R.id.info_photo_rl);
        Activity again = Robolectric.buildActivity(UpdateInfoActivity.class, next()).setup().get();
        assertEquals("新昵称", text(again, R.id.update_info_nickname_text));
        assertEquals("女", text(again, R.id.update_info_sex_text));
        assertEquals("1990-5-12", text(again, R.id.update_info_birth_text));
        // the picker reopens on the saved day, its wheels showing the date
        click(again, R.id.update_info_birth_layout);
        ViewGroup reopened = (ViewGroup) ((ViewGroup) latest().findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout wheels2 = (LinearLayout) reopened.getChildAt(1);
        // shownTexts reads what the wheels display, so this proves that the picker opened on the
        // saved date.
        assertEquals(List.of("1990", "5", "12"), shownTexts(wheels2));
        // its day wheel offers the days of the month turned to: 28 in February 1994
        turn((NumberPicker) wheels2.getChildAt(0), 1994);
        turn((NumberPicker) wheels2.getChildAt(1), 2);
        // 1994 is not a leap year, so February gives the day wheel a maximum of 28.
        assertEquals(28, ((NumberPicker) wheels2.getChildAt(2)).getMaxValue());
        // a year after this one is refused: the picker goes back to January 1 of this year
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // Next year is out of range: confirming resets the wheels to January 1 of this year and
        // keeps the saved birthday.
        turn((NumberPicker) wheels2.getChildAt(0), thisYear + 1);
        ((ViewGroup) reopened.getChildAt(2)).getChildAt(1).performClick();
        assertEquals(List.of(String.valueOf(thisYear), "1", "1"), shownTexts(wheels2));
        assertEquals("1990-5-12", text(again, R.id.update_info_birth_text));
    }

    /** Turns a wheel as a user does, so that its listener hears the change. */
    private static void turn(NumberPicker wheel, int value) {
        // setValueInternal is NumberPicker's non-public setter; its true flag notifies the value
        // listener, which setValue does not.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, value),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    @Test
    public void theProfileOpenedWithoutAMemberOffersToBindAMobileFromThePhoneRow() {
        AppTestSupport.cms();
        Activity info = Robolectric.buildActivity(UpdateInfoActivity.class,
                new Intent().putExtra("sign", "usercenter")).setup().get();
        // No member is signed in, so the phone row offers binding, type 4, rather than a change.
        click(info, R.id.update_info_phone_layout);
        Intent bind = next();
        assertEquals(RegisterForNewActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(4, bind.getIntExtra("opration_type", 0));
    }

    @Test
    public void minePageShowsTheMemberItsRowsAndEditsTheProfile() throws Exception {
        String token = AppTestSupport.signIn("13500000007");
        // Sets the member's brief directly through the CMS, so that the mine page has one to show.
        AppTestSupport.get("userInfo/m_update_baseinfo?brief=%E7%88%B1%E7%9C%8B%E6%96%B0%E9%97%BB&access_token=" + token);
        Activity home = AppTestSupport.openUserCentre().get();
        LinearLayout web = home.findViewById(R.id.info_web_layout);
        // The user centre's rows arrive with a request, so the test waits for them before looking
        // for 我的.
        waitFor(() -> web.getChildCount() > 0);
        AppTestSupport.childWithText(web, "我的").performClick();
        // 我的 opens the mine page as another ModuleActivity.
        Activity mine = Robolectric.buildActivity(ModuleActivity.class, next()).setup().get();
        TextView account = mine.findViewById(R.id.info_login_account_tv);
        waitFor(() -> "用户0007".equals(account.getText().toString()));
        // The brief is shown after the label 简介: and two spaces.
        assertEquals("简介:  爱看新闻", text(mine, R.id.info_introduce_tv));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.info_edit_iv).getVisibility());
        assertTrue(AppTestSupport.shownTexts(mine.findViewById(android.R.id.content)).containsAll(
                java.util.Arrays.asList("我的收藏", "我的评论", "浏览记录", "消息推送", "设置")));

        click(mine, R.id.info_setting_btn);
        Intent settings = next();
        assertEquals(SettingForFlagShipActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the member as a serialized UserBean.
        assertEquals("用户0007", ((UserBean) settings.getSerializableExtra("bean")).getNick_name());

        click(mine, R.id.info_edit_btn);
        Activity edit = Robolectric.buildActivity(UpdateInfoForFlagShipActivity.class, next()).setup().get();
        assertEquals("爱看新闻", text(edit, R.id.update_brief_tv));
        click(edit, R.id.update_brief_layout);
        input("喜欢读新闻");
        // the action bar's menu 3, "保存"
        java.util.ArrayList<View> save = new java.util.ArrayList<>();
        // The save item is found by its text in the decor view; the first match is clicked.
        edit.getWindow().getDecorView().findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        waitFor(edit::isFinishing);
        // Only the brief changes; the nick name stays.
        assertEquals("喜欢读新闻", member("13500000007").getString("brief"));
        assertEquals("用户0007", member("13500000007").getString("nick_name"));
    }

    @Test
    public void retrievePasswordTakesTheUserNameToTheNextStep() {
        Activity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                new Intent().putExtra("sign", "usercenter")).setup().get();
        // An empty user name is refused with a toast.
        click(retrieve, R.id.next_btn);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.user_name_et, "13800000000");
        click(retrieve, R.id.next_btn);
        // the next step is none of this code base's screens
        assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCentreControlShowsItsText() {
        // A plain activity serves as context; the attribute set supplies left_text as a control
        // built from XML would.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.zenbefen.android.factory.view.CompControlsByUserCenter control = new com.zenbefen.android.factory.view.CompControlsByUserCenter(
                activity, Robolectric.buildAttributeSet().addAttribute(R.attr.left_text, "夜间模式").build());
        assertEquals("夜间模式", ((TextView) control.findViewById(R.id.tv_cc_user_center)).getText().toString());
    }
}
