package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.zenbefen.android.factory.base.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModCardStyle1FragmentTest {

    /** The launcher; its home loads 100 ms after it starts. */
    private static Activity launch() {
        long t = System.currentTimeMillis();
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        System.out.println("setup " + (System.currentTimeMillis() - t));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    @Test
    public void homeShowsTheCards() {
        AppTestSupport.cms();
        long t0 = System.currentTimeMillis();
        Activity home = launch();
        System.out.println("launch " + (System.currentTimeMillis() - t0));
        ListView list = home.findViewById(com.zenbefen.android.factory.R.id.xlistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 5);
        System.out.println("loaded " + (System.currentTimeMillis() - t0));
        List<String> texts = AppTestSupport.shownTexts(home.findViewById(android.R.id.content));
        System.out.println(texts);
        assertTrue(texts.contains("要闻"));
    }
}
