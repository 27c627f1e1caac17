/*
 * Drives the weather module in its style-2 layout end to end under Robolectric: city pages in a
 * ViewPager, the city manager with its add, delete and drag reordering, and sharing a screenshot.
 * open seeds the stored cities through WeatherProcessor, points the default HTTP proxy at the test
 * CMS so the module's fixed hosts are answered locally, and opens the module as the user centre's
 * row would. The view helpers walk the decor view tree to reach widgets without ids. Stored
 * cities, proxy properties and the CMS's offline flag persist between tests, so reset puts the
 * flag and the properties back and lets pending requests settle after each test.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.WeatherActivityTest.addCity;
import static com.zenbefen.android.factory.WeatherActivityTest.drag;
import static com.zenbefen.android.factory.WeatherActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.utils.share.ShareEditActivity;
import com.zenbefen.android.factory.views.WeatherChartView;
import com.zenbefen.android.factory.views.WeatherTypeTwoCityView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Style 2: the weather module's city pages, its city management and its share. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTypeTwoFragmentTest {

    @After
    public void reset() {
        // Outstanding requests finish before the CMS is switched back online, so they do not
        // answer into the next test.
        AppTestSupport.settleRequests();
        AppTestSupport.cms().setOffline(false);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The weather module as the user centre's weather row opens it, the fixed hosts answered by the CMS. */
    private static Activity open(String cities) {
        // cities is a comma-separated list; null leaves the stored cities as they are.
        WeatherProcessor processor = new WeatherProcessor();
        if (cities != null) {
            // The whole string goes to the all-cities list, and each name is also added on its
            // own.
            processor.addAllCities(cities);
            for (String city : cities.split(",")) {
                processor.addCity(city);
            }
        }
        // The proxy properties send the module's plain HTTP requests to the CMS's port; reset
        // clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppTestSupport.cms().port()));
        Activity app = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        // The first ModuleActivity only hosts the "weather" route; the intent it starts is built
        // into the screen under test.
        Go2Util.goTo(app, "weather", "", "", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
    }

    /**
     * Depth first, the root included, so matches come in layout order; into is filled and
     * returned.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static <T extends View> T first(Activity activity, Class<T> type) {
        // Throws IndexOutOfBoundsException when no view of the type is shown.
        return find(activity.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
    }

    private static String title(Activity weather) {
        // The action bar's title is the name of the city on the current page.
        return first(weather, HogeActionBar.class).getTitleView().getText().toString();
    }

    /** The number of lit stars of a rating row. */
    private static int stars(View page, int id) {
        int lit = 0;
        for (ImageView star : find(page.findViewById(id), ImageView.class, new ArrayList<ImageView>())) {
            // A star counts as lit when its drawable was created from the star-on resource, so a
            // row of stars yields 0 up to its size.
            lit += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.weather_astrology_star_on ? 1 : 0;
        }
        return lit;
    }

    private static WeatherTypeTwoCityView page(Activity weather, String city) {
        for (WeatherTypeTwoCityView page : find(weather.getWindow().getDecorView(), WeatherTypeTwoCityView.class,
                new ArrayList<WeatherTypeTwoCityView>())) {
            // Pages are matched by the city name they hold, not by their place in the pager.
            if (city.equals(page.getCityName())) {
                return page;
            }
        }
        // Reached only when no page of that city is in the view tree.
        throw new AssertionError("no page of " + city);
    }

    @Test
    public void eachStoredCityHasAPageWithItsWeatherAndSwipingChangesTitleAndDots() {
        Activity weather = open("南京,北京");
        ViewPager pager = first(weather, ViewPager.class);
        // One page for each stored city.
        assertEquals(2, pager.getAdapter().getCount());
        View page = page(weather, "南京");
        // Waits until the astrology block, the news block and the lucky colour text have all
        // arrived from the CMS.
        settle(() -> page.findViewById(R.id.weather_layout_astrology_main).isShown()
                && page.findViewById(R.id.weather_attention_title_main_rl).isShown()
                && ((TextView) page.findViewById(R.id.lucky_color)).getText().length() > 0);
        List<String> texts = shownTexts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("9", "多云", "东北风3级", "78", "良", "52", "较冷",
                "建议着厚外套加毛衣等服装。", "适宜", "银色", "6", "天蝎座")));
        // the three news items, each once
        List<String> news = new ArrayList<>();
        for (String text : texts) {
            if (text.contains("寒潮") || text.contains("供暖") || text.contains("结冰")) {
                news.add(text);
            }
        }
        // The list must equal these three in this order, so a news item drawn twice or missing
        // fails.
        assertEquals(List.of("寒潮来袭 本周末气温骤降", "城市供暖全面启动", "冬季出行注意道路结冰"), news);
        // the horoscope of the sign in the middle (id 6): work from gzzk, wealth from lctz
        assertEquals(1, stars(page, R.id.zhys_layout));
        assertEquals(0, stars(page, R.id.gzys_layout));
        assertEquals(3, stars(page, R.id.caiys_layout));

        // one forecast chart, also after a pull to refresh
        LinearLayout chart = page.findViewById(R.id.weather_report_horizontal_item_layout);
        // The pull to refresh below must not add a second chart.
        assertEquals(1, chart.getChildCount());
        assertTrue(chart.getChildAt(0) instanceof WeatherChartView);
        ShadowToast.reset();
        View scroller = ((WeatherTypeTwoCityView) page).mWeatherScrollerView;
        scroller.scrollTo(0, 0);
        // Dragging down from y 10 to y 300 at the top of the scroller triggers the refresh whose
        // toast is awaited.
        drag(scroller, 100, 10, 100, 300);
        settle(() -> "已获取到最新天气".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, chart.getChildCount());

        assertEquals("南京", title(weather));
        pager.setCurrentItem(1);
        assertEquals("北京", title(weather));
        Spanned dots = (Spanned) ((TextView) weather.findViewById(R.id.cursor_point)).getText();
        // Exactly one dot is coloured; for page index 1 its span starts at offset 2 of the dot
        // text.
        ForegroundColorSpan[] lit = dots.getSpans(0, dots.length(), ForegroundColorSpan.class);
        assertEquals(1, lit.length);
        assertEquals(2, dots.getSpanStart(lit[0]));
        View second = page(weather, "北京");
        // The second page loads its own weather, here a temperature of -2.
        settle(() -> "-2".equals(((TextView) second.findViewById(R.id.weather_td_temperature_tv)).getText().toString()));

        // back leaves the module from the first page only
        View back = first(weather, HogeActionBar.class).findViewById(HogeActionBar.BACK);
        back.performClick();
        // On page 1 back moves nothing out; the activity stays open.
        assertTrue(!weather.isFinishing());
        pager.setCurrentItem(0);
        back.performClick();
        assertTrue(weather.isFinishing());
    }

    @Test
    public void offlineAPageShowsTheNewsAndAdsKeptOnTheLastVisit() {
        Activity weather = open("南京");
        View page = page(weather, "南京");
        settle(() -> page.findViewById(R.id.weather_attention_title_main_rl).isShown());
        // The first visit has stored the page's news and ads; from here the CMS refuses requests.
        AppTestSupport.cms().setOffline(true);
        // A new activity from the same intent must build the page from what was kept.
        View kept = page(Robolectric.buildActivity(ModuleActivity.class, weather.getIntent()).setup().get(), "南京");
        settle(() -> kept.findViewById(R.id.weather_attention_title_main_rl).isShown());
        assertTrue(shownTexts(kept).contains("寒潮来袭 本周末气温骤降"));
        // A positive height shows the kept ad image is laid out.
        assertTrue(kept.findViewById(R.id.weather_ad_iv1).getLayoutParams().height > 0);
    }

    @Test
    public void withNoStoredCityThePageIsNanjingWithoutDotsAndACityAddedStaysInTheManagerOnce() {
        Activity weather = open(null);
        // With nothing stored, the pager still holds a single page, titled 南京.
        assertEquals(1, first(weather, ViewPager.class).getAdapter().getCount());
        assertEquals("南京", title(weather));
        // A single page shows no dots at all.
        assertEquals(View.GONE, weather.findViewById(R.id.cursor_point).getVisibility());

        // The action bar view with id 2 opens the city manager.
        first(weather, HogeActionBar.class).findViewById(2).performClick();
        Intent manage = shadowOf(weather).getNextStartedActivity();
        WeatherNewCityActivity cities = Robolectric.buildActivity(WeatherNewCityActivity.class, manage).setup().get();
        ((GridView) cities.findViewById(R.id.city_manage_gridView)).getChildAt(0)
                .findViewById(R.id.city_weather_add_iv).performClick();
        // typed with a space inside, kept as the city lists read it
        addCity(cities, "上 海");
        cities.findViewById(R.id.city_manage_back_iv).performClick();
        // The manager's result goes back to the weather screen as the request it started.
        shadowOf(weather).receiveResult(manage, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The name typed with a space comes back without it and becomes the current page.
        assertEquals("上海", title(weather));
        first(weather, HogeActionBar.class).findViewById(2).performClick();
        cities = Robolectric.buildActivity(WeatherNewCityActivity.class, shadowOf(weather).getNextStartedActivity()).setup().get();
        // The manager's grid holds one item per city plus the add tile, so 2 items here.
        assertEquals(2, ((GridView) cities.findViewById(R.id.city_manage_gridView)).getCount());

        // a city already kept is refused: the add screen stays and hands nothing back
        ((GridView) cities.findViewById(R.id.city_manage_gridView)).getChildAt(1)
                .findViewById(R.id.city_weather_add_iv).performClick();
        // The add screen is started for a result by the manager.
        Activity add = Robolectric.buildActivity(WeatherNewAddCityActivity.class,
                shadowOf(cities).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.weather_new_add_city_et)).setText("上海");
        add.findViewById(R.id.weather_new_add_city_ok).performClick();
        // Adding a city already stored shows this toast and leaves the add screen open.
        assertEquals("该城市已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void theCityManagerAddsDeletesAndReordersAndTheWeatherScreenShowsTheNewList() {
        Activity weather = open("南京,北京");
        first(weather, HogeActionBar.class).findViewById(2).performClick();
        Intent manage = shadowOf(weather).getNextStartedActivity();
        WeatherNewCityActivity cities = Robolectric.buildActivity(WeatherNewCityActivity.class, manage).setup().get();
        GridView grid = cities.findViewById(R.id.city_manage_gridView);
        // Two cities plus the add tile.
        assertEquals(3, grid.getCount());

        // A long click puts the grid into edit mode, which shows each item's delete button; idle
        // lets that redraw run.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).findViewById(R.id.life_sort_drag_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 北京 is gone, leaving 南京 and the add tile.
        assertEquals(2, grid.getCount());
        // the last city stays
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.life_sort_drag_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("列表不可为空"));
        // Deleting the only city left is refused with a toast and the grid keeps its two items.
        assertEquals(2, grid.getCount());

        // the add tile's screen hands the typed city back
        grid.getChildAt(1).findViewById(R.id.city_weather_add_iv).performClick();
        // The add tile is now at index 1, after the one city.
        addCity(cities, "上海");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // Dragging the second city onto the first swaps them: 南京, 上海 becomes 上海, 南京.
        drag(grid, second.getLeft() + 10, second.getTop() + 10, first.getLeft() + 10, first.getTop() + 10);
        shadowOf(Looper.getMainLooper()).idle();

        cities.findViewById(R.id.city_manage_back_iv).performClick();
        // Leaving the manager stores the new order, read here by a fresh WeatherProcessor.
        assertEquals(List.of("上海", "南京"), new WeatherProcessor().getAllCities());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        // The same list goes back in the result under "data".
        assertEquals(List.of("上海", "南京"), result.getStringArrayListExtra("data"));

        shadowOf(weather).receiveResult(manage, Activity.RESULT_OK, result);
        ViewPager pager = first(weather, ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("南京", title(weather));
        // The screen keeps the city it showed, 南京, now at index 1 of the new list.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aCityDeletedAfterADragLeavesTheOthersInTheDraggedOrder() {
        Activity weather = open("南京,北京,上海");
        first(weather, HogeActionBar.class).findViewById(2).performClick();
        WeatherNewCityActivity cities = Robolectric.buildActivity(WeatherNewCityActivity.class,
                shadowOf(weather).getNextStartedActivity()).setup().get();
        GridView grid = cities.findViewById(R.id.city_manage_gridView);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        // Dragging the third city onto the first moves it to the front, giving 上海, 南京, 北京.
        drag(grid, third.getLeft() + 10, third.getTop() + 10, first.getLeft() + 10, first.getTop() + 10);
        shadowOf(Looper.getMainLooper()).idle();
        // 上海, 南京, 北京: the middle one goes
        grid.getChildAt(1).findViewById(R.id.life_sort_drag_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two cities remain plus the add tile.
        assertEquals(3, grid.getCount());

        cities.findViewById(R.id.city_manage_back_iv).performClick();
        // The deletion keeps the dragged order of the others rather than the stored one.
        assertEquals(List.of("上海", "北京"), new WeatherProcessor().getAllCities());
    }

    @Test
    public void shareSendsAScreenshotOfThePage() {
        Activity weather = open("南京");
        View page = page(weather, "南京");
        // The share button acts only once the today/tomorrow block is shown.
        settle(() -> page.findViewById(R.id.weather_today_tomorrow_layou_main).isShown());
        page.findViewById(R.id.weather_td_share_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(chooser).getItems();
        // The chooser's item is found by its label, not by a fixed position.
        int weibo = List.of(items).indexOf("新浪微博");
        shadowOf(chooser).clickOnItem(weibo);
        shadowOf(Looper.getMainLooper()).idle();
        // The edit screen is started from the application context, so the application's shadow
        // records it.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), edit.getComponent().getClassName());
        // The screenshot travels as a Bitmap in the "extra" bundle under "bitmap".
        assertTrue(edit.getBundleExtra("extra").getParcelable("bitmap") instanceof Bitmap);
        // the share edit screen shows the screenshot
        Activity screen = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
        // A drawable on the picture view shows the bitmap reached the edit screen.
        assertTrue(((ImageView) screen.findViewById(R.id.share_edit_pic)).getDrawable() != null);
    }
}
