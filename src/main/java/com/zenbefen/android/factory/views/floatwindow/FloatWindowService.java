package com.zenbefen.android.factory.views.floatwindow;

/**
 * The floating mini player as the audio column details leave it: the same window as
 * FloatWindowService2, under the name those screens stop.
 */
public class FloatWindowService extends FloatWindowService2 {
}
