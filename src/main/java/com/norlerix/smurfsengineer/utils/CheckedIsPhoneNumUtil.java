/*
 * Checks text against a precompiled anchored pattern, so null, spaces, a +86 prefix or any length
 * but 11 fail.
 */
package com.norlerix.smurfsengineer.utils;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 1[3-9].
 */
public class CheckedIsPhoneNumUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkphone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
