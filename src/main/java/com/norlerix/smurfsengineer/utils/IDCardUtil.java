/*
 * isIDCard trims and upper-cases the input, then accepts either the 15-digit form, checking only
 * its six-digit date after prefixing 19, or the 18-character form, checking its eight-digit date
 * and its weighted check character; isDate rejects impossible and future dates.
 */
package com.norlerix.smurfsengineer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * PRC resident ID numbers: 18 characters (birth date and check digit verified) or the old 15
 * digits.
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        String card = id.trim().toUpperCase(Locale.ROOT);
        if (Pattern.matches("^[1-9]\\d{14}$", card)) {
            // Old numbers carry no check digit, so only the date is tested: digits 800101 become
            // 19800101.
            return isDate("19" + card.substring(6, 12));
        }
        if (!Pattern.matches("^[1-9]\\d{16}[\\dX]$", card) || !isDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits mod 11 indexes CHECK; a remainder of 2 needs a
        // final X, which the earlier toUpperCase lets a lowercase x match.
        return CHECK[sum % 11] == card.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates like 19990231 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
