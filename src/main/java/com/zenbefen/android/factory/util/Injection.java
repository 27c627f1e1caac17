package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link InjectByName} fields of a screen with the views of its layout: the field's name
 * is the view's id. Fields that are no views, or whose name is no id of the layout, stay as they are.
 */
public class Injection {

    /** The activity's fields, from its content view. */
    public static void init(Activity activity) {
        // The decor view covers the whole window. Call this after setContentView, or no views are
        // found.
        init(activity, activity.getWindow().getDecorView());
    }

    /** The target's fields, from the given view. */
    public static void init(Object target, View root) {
        // Walks up the superclasses, so the fields of a base screen get their views too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectByName.class) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                // getIdentifier returns 0 when the package has no id of that name.
                View view = id == 0 ? null : root.findViewById(id);
                // A view of another type is skipped, since set would throw on it.
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    // Lets private fields be set.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
