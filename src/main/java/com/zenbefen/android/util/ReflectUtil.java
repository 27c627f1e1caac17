package com.zenbefen.android.util;

/**
 * Classes looked up by name, for screens that may not be in the app.
 */
public class ReflectUtil {
    /** The class of that name, or null. */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
