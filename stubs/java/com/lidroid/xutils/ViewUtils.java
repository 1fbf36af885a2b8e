/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), which no registry serves: fills the
 * activity's @ViewInject fields (its own class and its superclasses) with the views of their ids,
 * by reflection. Only the call the app makes.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null && type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("can't inject " + field, e);
                }
            }
        }
    }
}
