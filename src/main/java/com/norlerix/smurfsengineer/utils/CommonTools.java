package com.norlerix.smurfsengineer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date parts of a time stamp, and a picked date/time turned back into a time stamp.
 */
public class CommonTools {

    /**
     * @param date "yyyy-MM-dd HH:mm"
     * @return its time stamp in milliseconds as text, or null if the text is not such a date
     */
    public static String dataTwo(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return String.valueOf(format.parse(date).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    public static int currentDateyear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /**
     * @return the month, 1 to 12
     */
    public static int currentDatemonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    public static int currentDateday(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int currentDateHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int currentDateMinute(long time) {
        return calendar(time).get(Calendar.MINUTE);
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
