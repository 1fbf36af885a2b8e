/*
 * Reads values from the app's private preference file, opened through the application instance on
 * each call, so callers need no context.
 */
package com.lanririo.guimi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanririo.guimi.GuimiApplication;

/**
 * The app's stored preferences.
 */
public class PrefUtils {
    private static final String PREF_NAME = "guimi_prefs";

    private static SharedPreferences prefs() {
        return GuimiApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key has never been stored.
     */
    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
