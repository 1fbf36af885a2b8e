/*
 * Shows toasts and quietly does nothing when the context is null or the message is empty, so
 * callers may pass values without checking them.
 */
package com.lanririo.guimi.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showToast(Context context, String msg, int duration) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, duration).show();
        }
    }

    /**
     * The resource id is resolved to its text first and then shown as a short toast.
     */
    public static void showToastRes(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
