/*
 * Robolectric tests of the user centre as the home's action bar opens it. They compare the rows
 * drawn in the web list with the "usermenu" rows the fake CMS has stored, check which built-in
 * rows the module's attrs show, and follow a menu row through the router. They also cover the
 * offline fallback and a signed-in member. The fake server's offline switch is state shared
 * between tests, so online() resets it after each one.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.modusercenterstyle7.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModUserCenterStyle7FragmentTest {

    /**
     * Runs after every test, so a test that fails while the server is offline does not leave the
     * next test offline too.
     */
    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    /** The user centre as the program opens it: the user icon of the home's (the card home's) action bar. */
    private static Activity launch() {
        return AppTestSupport.openUserCentre().get();
    }

    /**
     * Reads the title of each child row in order, so every child of the list must hold an
     * info_web_btn_title TextView.
     */
    private static List<String> rowTitles(LinearLayout web) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < web.getChildCount(); i++) {
            titles.add(((TextView) web.getChildAt(i).findViewById(R.id.info_web_btn_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launcherShowsTheUserCentreRowsAndTheServerMenu() {
        List<String> names = new ArrayList<>();
        // The expected list keeps the server's stored order, so the list comparison below checks
        // the order of the rows as well as their names.
        for (JSONObject row : AppTestSupport.cms().stored("usermenu")) {
            names.add(row.getString("name"));
        }
        Activity home = launch();
        LinearLayout web = home.findViewById(R.id.info_web_layout);
        // The rows are added after the menu request returns, so the test polls until at least one
        // row exists.
        waitFor(() -> web.getChildCount() > 0);
        assertEquals(names, rowTitles(web));
        // the rows follow the module's attrs: tasks are off, favourites on
        assertEquals(View.GONE, home.findViewById(R.id.info_renwu_btn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.info_mine_favor_btn).getVisibility());
        assertEquals("登录/注册", ((TextView) home.findViewById(R.id.info_login_account_tv)).getText().toString());

        // a server menu row opens its outlink through the router
        web.getChildAt(names.indexOf("天气预报")).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("weather", next.getStringExtra("sign"));
    }

    @Test
    public void withoutTheServerTheMenuFallsBackToItsCacheOrHides() {
        AppTestSupport.cms().setOffline(true);
        // The first launch is offline with nothing cached yet, so the menu has nothing to show and
        // its list is hidden.
        Activity first = launch();
        LinearLayout empty = first.findViewById(R.id.info_web_layout);
        waitFor(() -> empty.getVisibility() == View.GONE);

        AppTestSupport.cms().setOffline(false);
        // An online launch fills the list and leaves a cached copy for the next offline launch.
        LinearLayout online = launch().findViewById(R.id.info_web_layout);
        waitFor(() -> online.getChildCount() > 0);

        AppTestSupport.cms().setOffline(true);
        Activity offline = launch();
        LinearLayout cached = offline.findViewById(R.id.info_web_layout);
        // The offline launch must rebuild the same number of rows from the cache, with the same
        // titles in the same order.
        waitFor(() -> cached.getChildCount() == online.getChildCount());
        assertEquals(rowTitles(online), rowTitles(cached));
    }

    @Test
    public void signedInShowsTheMemberAndTheInviteCode() throws Exception {
        AppTestSupport.cms();
        AppTestSupport.signIn("13800000000");
        Activity home = launch();
        TextView name = home.findViewById(R.id.info_login_account_tv);
        TextView code = home.findViewById(R.id.info_invite_code_tv);
        // The name and the invite code both fill in when the member info arrives, so the test
        // waits for both before it asserts.
        waitFor(() -> "测试用户".equals(name.getText().toString()) && code.getText().length() > 0);
        assertEquals("A1B2C3", code.getText().toString());
        // Once a member is signed in, the account label is disabled rather than opening sign-in.
        assertTrue(!name.isEnabled());
    }
}
