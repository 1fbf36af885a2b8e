package com.lanririo.guimi.util;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
