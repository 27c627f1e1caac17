package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the sign-in flow that are open; a sign-in closes them all.
 */
public class LoginConstant {
    /**
     * Holds the activities themselves. A screen must leave the list when it closes, or the list
     * keeps it.
     */
    public static final List<Activity> login_activities = new ArrayList<>();
}
