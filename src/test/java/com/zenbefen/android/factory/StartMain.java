package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The program's start: the CMS replacement and the launcher activity under Robolectric; prints
 * what the home screen shows. Run as the README says (it is no test of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() {
        // Brings up the CMS replacement before the home activity exists, so the home's first
        // requests have somewhere to go.
        AppTestSupport.cms();
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        // the card home asks for its cards 100 ms after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ViewGroup content = home.findViewById(android.R.id.content);
        long end = System.currentTimeMillis() + 3000;
        // The condition only turns true once three seconds of wall-clock time have passed, so this
        // is a fixed wait for the cards to arrive before printing.
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== home screen ==");
        for (String text : AppTestSupport.shownTexts(content)) {
            System.out.println(text);
        }
    }
}
