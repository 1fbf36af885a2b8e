/*
 * Builds an ARouter postcard for a path, puts each extra on it with the putter matching the
 * value's type, and navigates from the application instance.
 */
package com.lanririo.guimi.util;

import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.GuimiApplication;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a routed screen by path, with optional extras. The app has no route interceptors.
 */
public class ARoutUtil {

    public static void navigate(String path) {
        navigate(path, null);
    }

    public static void navigate(String path, Map<String, Object> extras) {
        // greenChannel skips route interceptors for this navigation.
        Postcard postcard = ARouter.getInstance().build(path).greenChannel();
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                Object v = e.getValue();
                // The order of checks matters: a String is Serializable, so it is excluded there
                // and reaches withString. Null values and other types such as Double are stored as
                // their text, or as null.
                if (v instanceof Integer) postcard.withInt(e.getKey(), (Integer) v);
                else if (v instanceof Long) postcard.withLong(e.getKey(), (Long) v);
                else if (v instanceof Boolean) postcard.withBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof Parcelable) postcard.withParcelable(e.getKey(), (Parcelable) v);
                else if (v instanceof Serializable && !(v instanceof String)) postcard.withSerializable(e.getKey(), (Serializable) v);
                else postcard.withString(e.getKey(), v == null ? null : v.toString());
            }
        }
        postcard.navigation(GuimiApplication.getInstance());
    }
}
