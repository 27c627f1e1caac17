/*
 * Keeps one EventBus for the process, built with an index that reports
 * onEventMainThread(EventBean) as a main-thread subscriber method for any class declaring it, so
 * such classes need no @Subscribe. Callers take the bus from getInstance, register before they
 * expect events and unregister when done; post sends an EventBean or any other object, and isEvent
 * lets a handler match an EventBean by sign and action.
 */
package com.zenbefen.android.library;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * The app's event bus. Subscribers receive {@link EventBean}s in a public
 * onEventMainThread(EventBean) method on the main thread, with or without @Subscribe.
 */
public class EventUtil {
    private static final String HANDLER = "onEventMainThread";
    private static EventUtil instance;
    private final EventBus bus;

    private EventUtil() {
        bus = EventBus.builder().addIndex(new SubscriberInfoIndex() {
            @Override
            public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
                try {
                    // Finds only a method declared by the class itself, of any visibility, taking
                    // exactly one EventBean.
                    subscriberClass.getDeclaredMethod(HANDLER, EventBean.class);
                } catch (NoSuchMethodException e) {
                    // Null leaves the class to the bus's own lookup.
                    return null;
                }
                return new SimpleSubscriberInfo(subscriberClass, true, new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo(HANDLER, EventBean.class, ThreadMode.MAIN)});
            }
        }).build();
    }

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // The bus rejects a second registration of the same object, so a repeated call is skipped.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(EventBean event) {
        bus.post(event);
    }

    /** Any other event object, for subscribers of its type. */
    public void post(Object event) {
        bus.post(event);
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        // False where the event, the sign or the action is null.
        return event != null && sign != null && sign.equals(event.sign)
                && action != null && action.equals(event.action);
    }
}
