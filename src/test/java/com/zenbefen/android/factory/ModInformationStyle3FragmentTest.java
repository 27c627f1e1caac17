/*
 * Checks that the information module, opened in ModuleActivity by its sign, builds one
 * scale-transition title per column and an InformationPagerAdapter whose pages match those
 * columns, and that tapping a tab moves the ViewPager. The recursive titles walk collects the tab
 * views in layout order, so index i in its list is the pager position the test expects after
 * tapping tab i.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModInformationStyle3FragmentTest {

    /**
     * Depth-first, pre-order walk that appends every ScaleTransitionPagerTitleView under the view
     * to the list. A title that is also a ViewGroup still has its children searched. Children are
     * visited by index, which keeps the tabs in the order they are laid out.
     */
    private static void titles(View view, List<ScaleTransitionPagerTitleView> into) {
        if (view instanceof ScaleTransitionPagerTitleView) {
            into.add((ScaleTransitionPagerTitleView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void oneTabPerColumnShowingThatModuleAndTapsSwitchThePage() {
        // Started before the activity is built, so the CMS is there when the module loads its
        // configuration and columns.
        AppTestSupport.cms();
        // the module grid of the card home links to it by its sign
        Intent intent = new Intent().putExtra("sign", "information");
        Activity info = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        ViewPager pager = info.findViewById(com.zenbefen.android.factory.modinformationstyle3.R.id.view_pager);
        // The adapter is set only once the columns have arrived, so walking for tabs before this
        // would find none.
        waitFor(() -> pager.getAdapter() != null);
        List<ScaleTransitionPagerTitleView> tabs = new ArrayList<>();
        // The search starts at the content root so that it reaches the indicator wherever the
        // module places it.
        titles(info.findViewById(android.R.id.content), tabs);
        List<String> names = new ArrayList<>();
        for (TextView tab : tabs) {
            names.add(tab.getText().toString());
        }
        assertEquals(List.of("推荐", "新闻", "天气", "我的"), names);
        InformationPagerAdapter adapter = (InformationPagerAdapter) pager.getAdapter();
        assertEquals(ModCardStyle1Fragment.class, adapter.getItem(0).getClass());
        assertEquals(ModUserCenterStyle7Fragment.class, adapter.getItem(3).getClass());
        // The last page is the user centre, built with its own sign and a flag of "1" that asks it
        // to hide its action bar.
        assertEquals("usercenter", adapter.getItem(3).getArguments().getString("sign"));
        assertEquals("1", adapter.getItem(3).getArguments().getString("HIDE_ACTIONBAR"));

        tabs.get(3).performClick();
        // Idling the main looper runs the work the click posted, so getCurrentItem reads the page
        // after the switch.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        tabs.get(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // the weather tab next to it asks for its horoscope a second after it is made
        AppTestSupport.settleRequests();
    }
}
