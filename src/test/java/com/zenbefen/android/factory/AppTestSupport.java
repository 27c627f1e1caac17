package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cms.CmsServer;

/**
 * What the app's tests share: the CMS replacement on a free loopback port, which the app config's
 * server address is pointed at, and waiting for requests that answer on the main looper.
 */
public final class AppTestSupport {
    private static CmsServer cms;

    private AppTestSupport() {
    }

    /** The running CMS replacement, online, with this application's config pointed at it. */
    public static synchronized CmsServer cms() {
        if (cms == null) {
            cms = CmsServer.start(0);
        }
        cms.setOffline(false);
        ConfigureUtils.config_map.put("api_host", "http://127.0.0.1:" + cms.port() + "/");
        return cms;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until no weather page's horoscope thread (it sleeps a second before its request) and no
     * request of the app is under way, then runs their answers, so that none lands in a later test.
     */
    public static void settleRequests() {
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> java.util.Arrays.stream(trace)
                .anyMatch(e -> e.getClassName().startsWith("com.zenbefen.android.factory.views.WeatherTypeTwoCityView")
                        || e.getClassName().startsWith("com.zenbefen.android.factory.util.DataRequestUtil"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the member with this mobile in at the CMS replacement and stores the token as the app does. */
    public static String signIn(String mobile) throws Exception {
        get("member/sms_code?mobile=" + mobile);
        String code = cms().lastSmsCode(mobile);
        String token = JSONArray.parseArray(get("member/mobile_login?mobile=" + mobile + "&code=" + code))
                .getJSONObject(0).getString("access_token");
        Variable.SETTING_USER_TOKEN = token;
        SharedPreferenceService.getInstance(BaseApplication.getInstance()).put(BaseApplication.ACCESS_TOKEN, token);
        return token;
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + cms().port() + "/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The answer to a request, read off the main thread (the looper keeps running meanwhile). */
    static String getQuietly(String path) {
        try {
            return get(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user centre as the program opens it: the card home's user icon. */
    public static ActivityController<ModuleActivity> openUserCentre() {
        return Robolectric.buildActivity(ModuleActivity.class, userCentre()).setup();
    }

    /** The group's child that shows the text. */
    public static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (shownTexts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The intent that opens the user centre as the program does: the user icon of the home's (the
     * card home's) action bar.
     */
    public static Intent userCentre() {
        Activity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        ((ViewGroup) home.findViewById(8481)).getChildAt(0).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
