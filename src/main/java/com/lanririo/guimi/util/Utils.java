package com.lanririo.guimi.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Two clicks closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Shows a short tip. The optional duration is in milliseconds: more than 2000 shows the tip
     * for the long toast time.
     */
    public static void showTip(Context context, String tip, int... duration) {
        if (context == null || tip == null || tip.isEmpty()) {
            return;
        }
        int length = duration != null && duration.length > 0 && duration[0] > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, tip, length).show();
    }

    /** True when this click follows the previous one too closely to be a new one. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
