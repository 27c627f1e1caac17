/*
 * Robolectric tests for the style 1 weather screen. It is reached the way the home module does it:
 * ModuleActivity follows the "weather#Weather" link, and the intent it starts is built into a real
 * WeatherActivity. Screens started from the weather screen are built from the intents Robolectric
 * captured, and their results are handed back with receiveResult. Saved cities are read back from
 * Util.getFinalDb() to check what each screen persisted. The static helpers settle, drag and
 * addCity are also used by the style 2 tests.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.shownTexts;
import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Style 1: the weather row's "weather#Weather" pages and their city grid. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    /**
     * Runs even when an assertion fails partway through an offline test, so the next test starts
     * with the CMS answering.
     */
    @After
    public void online() {
        AppTestSupport.cms().setOffline(false);
    }

    /** Like waitFor, with the clock moving on, so that the screens' delayed steps run too. */
    static void settle(BooleanSupplier condition) {
        // Wall-clock deadline of 15 s. Each pass moves the main looper's clock on 100 ms so posted
        // delayed runnables fire, then sleeps 10 ms so other threads get time to post their
        // results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline passes, so a condition that never holds cannot hang
            // the run.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The helper declares no checked exceptions, so an interrupt becomes a test
                // failure.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A three-event gesture dispatched straight to the view: down at (x1, y1), a single move to
     * (x2, y2) 50 ms later, and up there after 100 ms. For example, 100,10 to 100,300 is a 290 px
     * pull downward, which the refresh layouts take as a pull.
     */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The add tile's screen that the caller opened: the city typed in, confirmed and handed back. */
    static void addCity(Activity caller, String city) {
        // Takes the intent the caller just started for a result, so the caller's add tile must
        // have been clicked right before this call.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(WeatherNewAddCityActivity.class, started.intent).setup().get();
        // Gives the add screen its calling activity, as a real start for result would.
        shadowOf(add).setCallingActivity(caller.getComponentName());
        ((EditText) add.findViewById(com.zenbefen.android.factory.R.id.weather_new_add_city_et)).setText(city);
        add.findViewById(com.zenbefen.android.factory.R.id.weather_new_add_city_ok).performClick();
        // A confirmed city must finish the add screen; a refused one keeps it open, as the style 2
        // duplicate case shows.
        assertTrue(add.isFinishing());
        // Delivers the add screen's code and intent to the caller's onActivityResult, matched to
        // the original request intent.
        shadowOf(caller).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /**
     * City names of every saved WeatherCityBean, in the order the store returns them.
     */
    private static List<String> storedCities() {
        List<String> names = new ArrayList<>();
        for (WeatherCityBean bean : Util.getFinalDb().findAll(WeatherCityBean.class)) {
            names.add(bean.getCity_name());
        }
        return names;
    }

    /**
     * The home module is built first because goTo needs a starting activity; its started intent is
     * then replayed into WeatherActivity.
     */
    private static WeatherActivity openFromTheWeatherRow() {
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        Go2Util.goTo(home, Go2Util.join("weather", "Weather", null), "", "", null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    }

    @Test
    public void aPageLoadsItsCityAndPullToRefreshAndTheFailuresRetryLoadItAgain() {
        // Offline before the screen opens, so the first load fails and shows failure_retry_text,
        // while the default city 南京 is still saved.
        AppTestSupport.cms().setOffline(true);
        WeatherActivity weather = openFromTheWeatherRow();
        View failure = weather.findViewById(R.id.failure_retry_text);
        waitFor(() -> failure != null && failure.isShown());
        assertEquals(List.of("南京"), storedCities());

        // Back online, the pull on the refresh layout must load all three sections of the page.
        AppTestSupport.cms().setOffline(false);
        View base = weather.findViewById(R.id.weather_base_layout);
        drag(weather.findViewById(R.id.weather_refesh_layout), 100, 10, 100, 300);
        settle(() -> base.isShown() && weather.findViewById(R.id.weather_cons_layout).isShown()
                && weather.findViewById(R.id.weather_report_layout).isShown());
        List<String> texts = shownTexts(weather.findViewById(R.id.weather_scrollview));
        assertTrue(texts.toString(), texts.containsAll(List.of("南京", "9℃", "多云  东北风3级", "热点关注", "寒潮来袭 本周末气温骤降")));
        assertTrue(shownTexts(weather.findViewById(R.id.weather_report_layout)).get(0).startsWith("12-14  多云"));
        assertTrue(shownTexts(weather.findViewById(R.id.weather_cons_layout)).get(0).startsWith("狮子座"));
        // the page writes today's range and icon into the saved city
        assertEquals("12/4℃", Util.getFinalDb().findAll(WeatherCityBean.class).get(0).getCity_temp());
        // the failure goes once the page loads; offline again a pull fails, and a tap on the failure retries
        assertTrue(!failure.isShown());
        // Offline again for the second pull, which must bring the failure back.
        AppTestSupport.cms().setOffline(true);
        // the news answer's scroll to the top is over first: a touch while it runs only stops it
        ScrollView scroll = weather.findViewById(R.id.weather_scrollview);
        // No frames are drawn in the test, so computeScroll is called on every pass to step the
        // scroll animation until the private OverScroller reports it finished.
        settle(() -> {
            scroll.computeScroll();
            return ((OverScroller) ReflectionHelpers.getField(scroll, "mScroller")).isFinished();
        });
        drag(weather.findViewById(R.id.weather_refesh_layout), 100, 10, 100, 300);
        settle(failure::isShown);
        AppTestSupport.cms().setOffline(false);
        ((View) failure.getParent()).performClick();
        // With the CMS online, the retry must hide the failure and show the page again.
        settle(() -> !failure.isShown() && base.isShown());
    }

    @Test
    public void theWeatherScreenRecreatedAsOnARotationStillShowsItsCity() {
        AppTestSupport.cms();
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        Go2Util.goTo(home, Go2Util.join("weather", "Weather", null), "", "", null);
        ActivityController<WeatherActivity> controller =
                Robolectric.buildActivity(WeatherActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Runs the destroy and create cycle of a configuration change, so the screen checked is
        // the new instance from controller.get().
        controller.recreate();
        WeatherActivity weather = controller.get();
        View base = weather.findViewById(R.id.weather_base_layout);
        settle(() -> base != null && base.isShown());
        assertTrue(shownTexts(weather.findViewById(R.id.weather_scrollview)).contains("南京"));
    }

    @Test
    public void theCityGridAddsSwapsAndDeletesCities() {
        AppTestSupport.cms();
        WeatherActivity weather = openFromTheWeatherRow();
        // Menu item 1 starts the city grid screen, WeatherAddCityActivity.
        weather.onMenuClick(1, null);
        Intent grid = shadowOf(weather).getNextStartedActivity();
        WeatherAddCityActivity add = Robolectric.buildActivity(WeatherAddCityActivity.class, grid).setup().get();
        GridView cities = add.findViewById(R.id.weather_add_gridview);
        // Two tiles: the saved 南京 and the add tile at position 1.
        assertEquals(2, cities.getCount());

        // the add tile's screen hands the typed city back, which the grid adds with its weather
        cities.getChildAt(1).performClick();
        addCity(add, "北京");
        waitFor(() -> cities.getCount() == 3);
        assertEquals(List.of("南京", "北京"), storedCities());
        // The second saved city gets today's range from its weather answer: 3/-5℃.
        assertEquals("3/-5℃", Util.getFinalDb().findAll(WeatherCityBean.class).get(1).getCity_temp());
        // Replaying the same city as a result must be refused with the duplicate toast.
        add.onActivityResult(WeatherAddCityActivity.REQUEST_CITY, WeatherAddCityActivity.RESULT_CITY,
                new Intent().putExtra("city", "北京"));
        assertEquals("该城市已存在", ShadowToast.getTextOfLatestToast());

        // dragging the first tile onto the second swaps them in the store
        shadowOf(Looper.getMainLooper()).idle();
        View first = cities.getChildAt(0);
        View second = cities.getChildAt(1);
        // Points 10 px inside each tile's top-left corner, so both the down and the up land on a
        // tile.
        drag(cities, first.getLeft() + 10, first.getTop() + 10, second.getLeft() + 10, second.getTop() + 10);
        assertEquals(List.of("北京", "南京"), storedCities());

        // long press shows the delete badges; deleting leaves one city and ends editing
        cities.getOnItemLongClickListener().onItemLongClick(cities, first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the swap the tile at position 0 is 北京, so 南京 remains.
        cities.getChildAt(0).findViewById(R.id.weather_add_item_delete).performClick();
        assertEquals(List.of("南京"), storedCities());
        assertEquals(View.GONE, add.findViewById(R.id.weather_add_finish).getVisibility());

        // back at the weather screen the pages are those of the store
        add.findViewById(R.id.weather_add_back).performClick();
        // The grid's back button only finishes it, so the weather screen receives a cancelled
        // result with no data and must rebuild its pages from the store.
        shadowOf(weather).receiveResult(grid, Activity.RESULT_CANCELED, null);
        // The content root's first child holds the pager as its first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) weather.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aCityTappedInTheGridShowsItsPage() {
        AppTestSupport.cms();
        // Both cities are saved before the screen opens, so the pager starts with two pages.
        for (String name : List.of("南京", "北京")) {
            WeatherCityBean city = new WeatherCityBean();
            city.setCity_name(name);
            Util.getFinalDb().save(city);
        }
        WeatherActivity weather = openFromTheWeatherRow();
        weather.onMenuClick(1, null);
        Intent grid = shadowOf(weather).getNextStartedActivity();
        GridView cities = Robolectric.buildActivity(WeatherAddCityActivity.class, grid).setup().get()
                .findViewById(R.id.weather_add_gridview);
        // Clicks position 1, which is 北京.
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        // The result carries no intent, yet the pager must move to item 1, so the chosen city does
        // not travel in the result.
        shadowOf(weather).receiveResult(grid, Activity.RESULT_CANCELED, null);
        ViewGroup root = (ViewGroup) ((ViewGroup) weather.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getCurrentItem());
    }
}
