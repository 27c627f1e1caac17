/*
 * Tests three settings screens: the user centre's settings row, SettingForNew and
 * SettingForFlagShip. Each screen is opened through Go2Util, its intent is taken with next(), and
 * the activity is built from that intent. The screens act on global state that the tests check
 * directly: the static flags in Variable, SharedPreferenceService, the FinalDb user table and
 * ConfigureUtils.config_map. click() runs the main looper's pending second before each tap, so the
 * tap acts on the screen as those posted tasks left it.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    /**
     * Gives the View visibility constant of the view with this id (VISIBLE, INVISIBLE or GONE).
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void homeSettingsRowClearsTheCacheAndLogsOut() throws Exception {
        AppTestSupport.cms();
        String token = AppTestSupport.signIn("13800000000");
        ActivityController<ModuleActivity> home = AppTestSupport.openUserCentre();
        TextView account = home.get().findViewById(R.id.info_login_account_tv);
        waitFor(() -> "测试用户".equals(account.getText().toString()));

        // The settings row must open the settings screen and pass the signed-in member's UserBean
        // as "bean".
        home.get().findViewById(4).performClick();
        Intent intent = next();
        assertEquals(ModUserCenterStyle7SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra("bean") instanceof UserBean);
        // The home is paused here so that resuming it later makes it read the signed-out state
        // again.
        home.pause();

        // A 2048-byte file under the cache dir gives 2048 / 1024 = 2.00 KB, which is the size text
        // expected below.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity setting = Robolectric.buildActivity(ModUserCenterStyle7SettingActivity.class, intent).setup().get();
        TextView size = setting.findViewById(R.id.setting_clear_cache_size);
        assertEquals("2.00KB", size.getText().toString());
        click(setting, R.id.setting_clear_btn);
        // Clearing deletes the file and shows the new size as "0B".
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());

        // the no-picture switch is stored for the next start
        click(setting, R.id.setting_loadimg);
        // The switch is checked both in the static flag and in the stored preference that the next
        // start reads.
        assertTrue(Variable.NO_WIFI_NO_PIC);
        assertTrue(SharedPreferenceService.getInstance(setting).get("no_wifi_no_pic", false));

        assertEquals(View.VISIBLE, shown(setting, R.id.setting_logout_btn));
        click(setting, R.id.setting_logout_btn);
        assertEquals(View.GONE, shown(setting, R.id.setting_logout_btn));
        // Logout clears the token in three places: the static variable, the stored preference
        // (read with "x" as the default, so an empty result proves it was written) and the local
        // user row.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertEquals("", SharedPreferenceService.getInstance(setting).get(BaseApplication.ACCESS_TOKEN, "x"));
        assertTrue(Util.getFinalDb().findAllByWhere(UserBean.class, "access_token=?", new String[]{token}).isEmpty());
        // the server forgot the token too
        waitFor(() -> AppTestSupport.getQuietly("userInfo/m_member?access_token=" + token).contains("NO_LOGIN"));

        setting.finish();
        // On resume the home shows the sign-in label again and hides the settings row.
        home.resume();
        assertEquals("登录/注册", account.getText().toString());
        assertEquals(View.GONE, home.get().findViewById(R.id.info_user_setting_tv).getVisibility());
    }

    private static Activity openSettingForNew(boolean fromMine) {
        Bundle bundle = new Bundle();
        // The IS_FROM_MINEFORWX flag is handed to the screen in the bundle of the
        // "usercenter"/"SettingForNew" route.
        bundle.putBoolean(SettingForNewActivity.IS_FROM_MINEFORWX, fromMine);
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join("usercenter", "SettingForNew", null), "", "", bundle);
        return Robolectric.buildActivity(SettingForNewActivity.class, next()).setup().get();
    }

    @Test
    public void settingForNewRowsFollowTheConfigAndSwitchesAreKept() {
        // With no "setting" config, the recommend, clear, guide and user info rows are hidden,
        // while the notify row shows.
        Activity plain = openSettingForNew(false);
        assertEquals(View.GONE, shown(plain, R.id.setting_recommend_btn));
        assertEquals(View.GONE, shown(plain, R.id.setting_clear_btn));
        assertEquals(View.GONE, shown(plain, R.id.setting_new_lead_btn));
        assertEquals(View.GONE, shown(plain, R.id.setting_userinfo_btn));
        assertEquals(View.VISIBLE, shown(plain, R.id.setting_notify_btn));

        // This config turns on guide and recommend and turns off clearCache, so the guide and
        // recommend rows show and the clear row stays hidden.
        ConfigureUtils.config_map.put("setting", "{\"guide\":\"1\",\"recommend\":\"1\",\"clearCache\":\"0\",\"push\":\"1\"}");
        Activity fromMine = openSettingForNew(true);
        assertEquals(View.VISIBLE, shown(fromMine, R.id.setting_recommend_btn));
        assertEquals(View.GONE, shown(fromMine, R.id.setting_clear_btn));
        assertEquals(View.VISIBLE, shown(fromMine, R.id.setting_new_lead_btn));
        assertEquals(View.GONE, shown(fromMine, R.id.setting_about_btn));

        // push by its row and by its box, night mode and font: stored and read back
        boolean push = Variable.IS_RECEIVE_NOTIFY;
        // The row click and two box clicks toggle push three times, an odd number, so the flag
        // ends opposite to its start.
        click(fromMine, R.id.setting_notify_btn);
        click(fromMine, R.id.setting_notify);
        click(fromMine, R.id.setting_notify);
        assertEquals(!push, Variable.IS_RECEIVE_NOTIFY);
        click(fromMine, R.id.setting_neight);
        ((RadioGroup) fromMine.findViewById(R.id.font_radiogroup)).check(R.id.font_big_rb);
        click(fromMine, R.id.setting_loadimg_btn);
        // The no-picture flag is read after the tap, so the test works whatever its starting value
        // was.
        boolean noPic = Variable.NO_WIFI_NO_PIC;

        // A fresh screen reads every switch back from storage, which proves each one was stored.
        Activity again = openSettingForNew(true);
        assertEquals(!push, ((CheckBox) again.findViewById(R.id.setting_notify)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.setting_neight)).isChecked());
        assertEquals(R.id.font_big_rb, ((RadioGroup) again.findViewById(R.id.font_radiogroup)).getCheckedRadioButtonId());
        assertEquals(noPic, ((CheckBox) again.findViewById(R.id.setting_loadimg)).isChecked());
        assertEquals(!push, SharedPreferenceService.getInstance(again).get("push_switch", push));
    }

    @Test
    public void flagShipSettingsShowThePasswordRowOnlyForASignedInMember() throws Exception {
        AppTestSupport.cms();
        // Opened with no bundle and no member signed in, the screen hides the password and logout
        // rows.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join("mine", "SettingForFlagShip", null), "", "", null);
        Activity out = Robolectric.buildActivity(SettingForFlagShipActivity.class, next()).setup().get();
        assertEquals(View.GONE, shown(out, R.id.setting_pwd_main_layout));
        assertEquals(View.GONE, shown(out, R.id.setting_logout_btn));

        AppTestSupport.signIn("13900000001");
        UserBean bean = new UserBean();
        // A bean whose is_exist_password is "1" makes the password row read "修改密码".
        bean.setIs_exist_password("1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join("mine", "SettingForFlagShip", null), "", "", bundle);
        Intent intent = next();
        Activity in = Robolectric.buildActivity(SettingForFlagShipActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, shown(in, R.id.setting_pwd_main_layout));
        assertEquals("修改密码", ((TextView) in.findViewById(R.id.setting_pwd_tv)).getText().toString());
        // the password screen is none of this code base's: the router says so
        click(in, R.id.setting_pwd_layout);
        // The router has no screen for the password route, so it shows this toast instead.
        assertEquals("暂不支持此功能", ShadowToast.getTextOfLatestToast());
        click(in, R.id.setting_logout_btn);
        // Logout hides the password row again and empties the static token.
        assertEquals(View.GONE, shown(in, R.id.setting_pwd_main_layout));
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }
}
