/*
 * Sends messages to logcat at info or debug level; a null message is logged as the text "null".
 */
package com.lanririo.guimi.util;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
