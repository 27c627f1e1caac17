/*
 * Robolectric tests of the launcher's card home, a ModuleActivity started without a sign that
 * shows its cards in an XListView. launch() builds the activity and idles past the home's delayed
 * card request, and loaded() then waits until the first CardItemView2 row is drawn. The search
 * helpers collect only views whose own visibility is VISIBLE, so hidden buttons and items read as
 * absent. text() matches a TextView's whole text, and row() returns the list child that holds such
 * a text. click() waits out a row's double-tap guard before clicking. Offline runs go through
 * AppTestSupport.cms().setOffline, which the @After method undoes.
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
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.comp.CompSubscribeStyle1;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardItemView1;
import com.zenbefen.android.factory.views.card.CardItemView12;
import com.zenbefen.android.factory.views.card.CardItemView17;
import com.zenbefen.android.factory.views.card.CardItemView19;
import com.zenbefen.android.factory.views.card.CardItemView2;
import com.zenbefen.android.factory.views.card.CardItemView21;
import com.zenbefen.android.factory.views.card.CardItemView7;
import com.zenbefen.android.factory.views.card.CardItemView8;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ModCardStyle1FragmentTest {

    /**
     * Runs after every test, so an offline setting never reaches the next one.
     */
    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    /** The launcher, whose home (the card home) asks for its cards 100 ms after it starts. */
    private static Activity launch() {
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        // 200 ms of looper time passes the 100 ms delay, so the request is sent; its reply can
        // come later, which is why callers use waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    private static XListView list(Activity home) {
        return home.findViewById(com.zenbefen.android.factory.R.id.xlistview);
    }

    private static Activity loaded() {
        AppTestSupport.cms();
        Activity home = launch();
        // The first CardItemView2 row shows that the card reply has been drawn.
        waitFor(() -> find(list(home), CardItemView2.class) != null);
        return home;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> findAll(View root, Class<T> type, List<T> into) {
        // Only the view's own flag is tested, so a VISIBLE child under a GONE parent is still
        // collected.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            into.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type, new ArrayList<>());
        // Returns the first match in pre-order, or null when there is none.
        return all.isEmpty() ? null : all.get(0);
    }

    /** The shown text view with this text. */
    private static TextView text(View root, String text) {
        // The whole text must match, so "换一换" does not match a longer label that contains it.
        for (TextView view : findAll(root, TextView.class, new ArrayList<>())) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The card row that shows this text. */
    private static View row(XListView list, String text) {
        // Only rows that are laid out are searched, which is why the tests that use row() ask for
        // a 4000dp-tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(View view) {
        // SystemClock.sleep moves the clock that the guard compares against before each click.
        SystemClock.sleep(600); // past the double-tap guard of the row's click listener
        view.performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void homeShowsTheCardsInTheirStylesAndTheCacheWhileOffline() {
        Activity home = loaded();
        XListView list = list(home);
        // The stock card comes from its own request, so it is awaited apart from the other cards.
        waitFor(() -> text(list, "上证指数") != null);
        // header rows, item rows in the styles the cssids choose, footers
        assertNotNull(text(find(list, CardHeaderView.class), "要闻"));
        assertNotNull(text(find(list, CardItemView1.class), "全市新建公园二十座"));
        assertNotNull(text(find(list, CardItemView2.class), "地铁三号线今日试运行"));
        assertNotNull(text(find(list, CardItemView2.class), "热门"));
        assertNotNull(text(find(list, CardItemView7.class), "湖边步道全线贯通"));
        assertNotNull(find(list, CardItemView17.class).getSlideImageView());
        assertNotNull(text(find(list, CardItemView17.class), "城市新区规划公布"));
        // The style-8 card's grid shows four entries.
        assertEquals(4, find(find(list, CardItemView8.class), GridView.class).getAdapter().getCount());
        // the weather row: with no location, the weather screens' fallback city
        waitFor(() -> text(find(list, CardItemView12.class), "4°C~12°C") != null);
        assertTrue(shownTexts(find(list, CardItemView12.class)).containsAll(List.of("南京", "多云")));
        assertNotNull(text(find(list, CardItemView19.class), "深证成指"));
        // a stock's change and percentage, rounded to two places
        assertNotNull(text(find(list, CardItemView19.class), "+20.5 +0.66%"));
        // a card edge to edge inside (dingbian_inner_show "1") has no side padding
        assertEquals(0, find(list, CardItemView19.class).findViewById(com.zenbefen.android.factory.modcardbase.R.id.card_item_layout).getPaddingLeft());
        assertNotNull(text(find(list, CardItemView21.class), "个人中心"));
        assertNotNull(text(find(list, CardBottomItemView.class), "更多要闻"));
        // a card shows display_num of its items until "换一换"
        assertTrue(shownTexts(list).contains("全市新建公园二十座"));
        // The second batch's item stays hidden until "换一换" is tapped.
        assertFalse(shownTexts(list).contains("社区医院延长服务时间"));

        AppTestSupport.cms().setOffline(true);
        // A second launch while offline must still draw the rows that were loaded before.
        Activity offline = launch();
        waitFor(() -> find(list(offline), CardItemView2.class) != null);
        assertNotNull(row(list(offline), "地铁三号线今日试运行"));
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void rowsModuleGridAndMoreLinksOpenTheirOutlinks() {
        XListView list = list(loaded());
        // The click goes to the row's card_item_layout, which holds the outlink listener.
        click(row(list, "全市新建公园二十座").findViewById(com.zenbefen.android.factory.modcardbase.R.id.card_item_layout));
        assertEquals("mixlist", nextStarted().getStringExtra("sign"));

        // the module grid lists every module of the config and opens the one tapped
        waitFor(() -> find(list, CardItemView21.class) != null);
        GridView grid = find(find(list, CardItemView21.class), GridView.class);
        // A set of every shown text, so each module name can be checked no matter where it sits in
        // the grid.
        Set<String> titles = new HashSet<>(shownTexts(find(list, CardItemView21.class)));
        for (String sign : ConfigureUtils.getModuleSigns()) {
            // The sign is the failure message, so a missing module is named.
            assertTrue(sign, titles.contains(ConfigureUtils.getModuleData(sign).get("name")));
        }
        // Grid position 1 opens the mixlist module.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("mixlist", nextStarted().getStringExtra("sign"));

        // a slide (here the copy page before the first) opens its own outlink
        click(((SliderImageViewItem) text(find(list, CardItemView17.class), "图书馆夜间开放").getParent()).getImageView());
        assertEquals("information", nextStarted().getStringExtra("sign"));

        // the header's more link, and the footer's
        click(row(list, "服务").findViewById(com.zenbefen.android.factory.modcardbase.R.id.card_item_layout));
        assertEquals("information", nextStarted().getStringExtra("sign"));
        // The footer's text sits inside the clickable view, so its parent is clicked.
        click((View) text(list, "更多要闻").getParent());
        assertEquals("mixlist", nextStarted().getStringExtra("sign"));
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void changeLoadsTheCardsNextBatch() {
        XListView list = list(loaded());
        waitFor(() -> text(list, "换一换") != null);
        click((View) text(list, "换一换").getParent());
        // The next batch replaces the shown items instead of adding to them.
        waitFor(() -> text(list, "社区医院延长服务时间") != null);
        assertNotNull(text(list, "老街改造完成"));
        assertEquals(null, text(list, "全市新建公园二十座"));

        // a second card's first "换一换" starts after its shown items too
        List<TextView> changes = findAll(list, TextView.class, new ArrayList<>());
        // Keeps only the "换一换" links in pre-order, so index 1 is the second card's link.
        changes.removeIf(view -> !"换一换".equals(view.getText().toString()));
        click((View) changes.get(1).getParent());
        waitFor(() -> text(list, "夜市美食地图") != null);
        assertNotNull(text(list, "骑行绿道开放"));

        // and each card goes on from where it was
        click((View) text(list, "换一换").getParent());
        waitFor(() -> text(list, "冬季供暖提前启动") != null);
    }

    /**
     * Icons are compared by the resource a drawable was made from, since each setImageResource
     * makes a new drawable object.
     */
    private static int iconRes(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void subscribeStripSubscribesSignedInMembers() throws Exception {
        XListView list = list(loaded());
        waitFor(() -> find(list, CompSubscribeStyle1.class) != null && text(list, "城市发布") != null);
        CompSubscribeStyle1 strip = find(list, CompSubscribeStyle1.class);
        // The follower count is shown next to the strip's first account.
        assertNotNull(text(strip, "1280人关注"));
        int sub = com.zenbefen.android.factory.comp.compsubscribestyle1.R.drawable.compsubscribe1_icon_sub;
        int unsub = com.zenbefen.android.factory.comp.compsubscribestyle1.R.drawable.compsubscribe1_icon_unsub;
        ImageView icon = ((ViewGroup) text(strip, "城市发布").getParent()).findViewById(
                com.zenbefen.android.factory.comp.compsubscribestyle1.R.id.subscribe1_sil_tv_subscride);
        // The sub icon shows that the account is not yet followed.
        assertEquals(sub, iconRes(icon));

        // signed out, a tap asks for sign-in and subscribes nothing
        icon.performClick();
        Intent login = nextStarted();
        // Signed out, either a sign-in screen opens or a toast is shown.
        assertTrue(login != null || ShadowToast.getLatestToast() != null);
        // The stored account record keeps is_subscribe "0", so nothing was sent.
        assertEquals("0", AppTestSupport.cms().stored("card_subscribe").get(0).getString("is_subscribe"));

        AppTestSupport.signIn("13800000000");
        icon.performClick();
        // The name and icon are looked up again on every poll, with a null check, so a row rebuilt
        // after the reply is still found.
        waitFor(() -> {
            TextView name = text(strip, "城市发布");
            return name != null && iconRes(((ViewGroup) name.getParent()).findViewById(
                    com.zenbefen.android.factory.comp.compsubscribestyle1.R.id.subscribe1_sil_tv_subscride)) == unsub;
        });
        JSONObject account = AppTestSupport.cms().stored("card_subscribe").get(0);
        assertEquals("1", account.getString("is_subscribe"));
        // The request carried the "sub" operation.
        assertEquals("sub", account.getString("operation"));

        ((ViewGroup) text(strip, "城市发布").getParent()).findViewById(
                com.zenbefen.android.factory.comp.compsubscribestyle1.R.id.subscribe1_sil_tv_subscride).performClick();
        // A third tap sends the request back, so the account is unfollowed again.
        waitFor(() -> "0".equals(AppTestSupport.cms().stored("card_subscribe").get(0).getString("is_subscribe")));
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void signingInElsewhereRefreshesTheSubscribeStrip() throws Exception {
        XListView list = list(loaded());
        waitFor(() -> text(list, "健康生活") != null);
        // the member follows it already; signs in from the user centre
        AppTestSupport.get("card/subscribe/203?operation=sub");
        AppTestSupport.openUserCentre().get().findViewById(R.id.info_login_account_tv).performClick();
        // The login screen is built from the intent that the user centre's button started.
        Activity login = Robolectric.buildActivity(RegisterForNewActivity.class, nextStarted()).setup().get();
        ((TextView) login.findViewById(R.id.user_name_et)).setText("13900000001");
        click(login.findViewById(R.id.user_send_code));
        // The send-code button turns disabled once the code has been sent, so the code can then be
        // read from the CMS.
        waitFor(() -> !login.findViewById(R.id.user_send_code).isEnabled());
        ((TextView) login.findViewById(R.id.user_code_et)).setText(AppTestSupport.cms().lastSmsCode("13900000001"));
        click(login.findViewById(R.id.register_next_btn));
        try {
            waitFor(() -> iconRes(((ViewGroup) text(list, "健康生活").getParent()).findViewById(
                    com.zenbefen.android.factory.comp.compsubscribestyle1.R.id.subscribe1_sil_tv_subscride))
                    == com.zenbefen.android.factory.comp.compsubscribestyle1.R.drawable.compsubscribe1_icon_unsub);
        } finally {
            // Unfollows in finally so that a failure does not leave account 203 followed for later
            // tests.
            AppTestSupport.get("card/subscribe/203?operation=unsub");
        }
    }

    /**
     * Sends one DOWN at y 100, five MOVEs 10 ms apart, then an UP. For a distance of 400 the MOVEs
     * go to 180, 260, 340, 420 and 500, and the UP is sent at 500.
     */
    private static void pull(XListView list, float distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void aFailedPullToRefreshStopsRefreshingAndKeepsTheCards() {
        XListView list = list(loaded());
        AppTestSupport.cms().setOffline(true);
        pull(list, 400);
        // The list reports that it is refreshing right after the release, before any reply has
        // come.
        assertTrue(list.isRefreshing());
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isRefreshing());
        // A failed refresh leaves the cards that were drawn before in place.
        assertNotNull(row(list, "地铁三号线今日试运行"));
    }

    @Test
    public void pullToRefreshReloadsAndBackToTopScrollsUp() {
        // Offline from the first launch, so the home starts with no cards, only the failure toast.
        AppTestSupport.cms().setOffline(true);
        Activity home = launch();
        XListView list = list(home);
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));

        AppTestSupport.cms().setOffline(false);
        pull(list, 400);
        assertTrue(list.isRefreshing());
        // The slider card arriving, with refreshing over, shows the pull loaded the cards.
        waitFor(() -> find(list, CardItemView17.class) != null && !list.isRefreshing());

        // the back-to-top button shows once the list is scrolled and takes it back up
        ImageView backTop = null;
        for (ImageView view : findAll(home.findViewById(android.R.id.content), ImageView.class, new ArrayList<>())) {
            // The last visible ImageView with the card_back_top resource wins; it stays null while
            // the button is hidden.
            backTop = view.getDrawable() != null && iconRes(view) == com.zenbefen.android.factory.modcard.R.drawable.card_back_top ? view : backTop;
        }
        assertEquals(null, backTop);
        // Jumping to position 12 scrolls the list past its top, which shows the button.
        list.setSelection(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (ImageView view : findAll(home.findViewById(android.R.id.content), ImageView.class, new ArrayList<>())) {
            backTop = view.getDrawable() != null && iconRes(view) == com.zenbefen.android.factory.modcard.R.drawable.card_back_top ? view : backTop;
        }
        backTop.performClick();
        // The shadow records the position passed to the last smooth scroll, which is 0 for
        // back-to-top.
        assertEquals(0, ((org.robolectric.shadows.ShadowAbsListView) org.robolectric.shadow.api.Shadow.extract(list))
                .getSmoothScrolledPosition());
    }
}
