package com.lanririo.guimi.util;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class StringUtils {
    /** Passwords are 6 to 20 characters, as registration requires. */
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** 6 to 20 characters. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX;
    }
}
