/*
 * Converts between epoch-millisecond timestamps held as decimal strings and fixed date or time
 * text, in dash-separated and Chinese-unit variants, plus a chat-style short label. Each format
 * method returns null for null or empty input. Otherwise it parses the string as milliseconds into
 * a Date and formats it with one of the static SimpleDateFormat fields, which every call shares.
 * The two parse methods go the other way.
 */
package com.norlerix.smurfsengineer.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能介绍
 * 1、格式化 2015年6月2日 15:30:00
 * 2、聊天格式  当天 显示时分，前一天显示 昨天， 否则显示 6月18日
 */
public class TimeUtils {

    /**
     * Each pattern has one static SimpleDateFormat instance reused by every call. All of them use
     * the device's default locale and time zone, so the same millisecond value prints differently
     * in different zones.
     */
    static private SimpleDateFormat yyyyMMddhhmmssFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static private SimpleDateFormat yyyyMMddhhmmssFormatterC = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    static private SimpleDateFormat yyyyMMddhhmmFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static private SimpleDateFormat yyyyMMddhhmmFormatterC = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    static private SimpleDateFormat yyyyMMddFormatter = new SimpleDateFormat("yyyy-MM-dd");
    static private SimpleDateFormat yyyyMMddFormatterC = new SimpleDateFormat("yyyy年MM月dd日");

    static private SimpleDateFormat HHmmFormatter = new SimpleDateFormat("HH:mm");
    static private SimpleDateFormat HHmmssFormatter = new SimpleDateFormat("HH:mm:ss");

    static private SimpleDateFormat MMddFormatter = new SimpleDateFormat("MM月dd日");
    static private SimpleDateFormat MMFormatter = new SimpleDateFormat("MM");
    static private SimpleDateFormat ddFormatter = new SimpleDateFormat("dd");

    public static String formatyyyyMMdd(String time) {
        // The string must hold decimal epoch milliseconds, such as "1433230200000"; non-numeric
        // text makes Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(time) ? null : yyyyMMddFormatter.format(new Date(Long.parseLong(time)));
    }

    /**
     * This is the reverse of formatyyyyMMdd: it parses "yyyy-MM-dd" to local midnight and returns
     * those milliseconds as a string. Text that fails to parse is logged and yields null.
     */
    public static String formatyyyyMMddData(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        Date date = null;
        try {
            date = yyyyMMddFormatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? null : String.valueOf(date.getTime());
    }

    public static String formatyyyyMMddC(String time) {
        return TextUtils.isEmpty(time) ? null : yyyyMMddFormatterC.format(new Date(Long.parseLong(time)));
    }

    public static String formatHHmm(String time) {
        return TextUtils.isEmpty(time) ? null : HHmmFormatter.format(new Date(Long.parseLong(time)));
    }



    /**
     * Only a time of day is parsed, so the date part falls on 1 January 1970 in the default zone;
     * "00:00:00" in a UTC+8 zone yields -28800000. A parse failure returns 0.
     */
    public static Long dateToStamp(String s)  {
        Long time = 0L;
        try {
            Date date = HHmmssFormatter.parse(s);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }
    public static String formatHHmmss(String time) {
        return TextUtils.isEmpty(time) ? null : HHmmssFormatter.format(new Date(Long.parseLong(time)));
    }

    public static String formatMMddC(String time) {
        return TextUtils.isEmpty(time) ? null : MMddFormatter.format(new Date(Long.parseLong(time)));
    }

    public static String formatyyyyMMddhhmmss(String time) {
        return TextUtils.isEmpty(time) ? null : yyyyMMddhhmmssFormatter.format(new Date(Long.parseLong(time)));
    }

    public static String formatyyyyMMddhhmmssC(String time) {
        return TextUtils.isEmpty(time) ? null : yyyyMMddhhmmssFormatterC.format(new Date(Long.parseLong(time)));
    }

    public static String formatyyyyMMddhhmm(String time) {
        return TextUtils.isEmpty(time) ? null : yyyyMMddhhmmFormatter.format(new Date(Long.parseLong(time)));
    }

    public static String formatyyyyMMddhhmmC(String time) {
        return TextUtils.isEmpty(time) ? null : yyyyMMddhhmmFormatterC.format(new Date(Long.parseLong(time)));
    }


    /**
     * The label depends on both the day-of-month and the elapsed time. Under 24 hours with the
     * same day number gives HH:mm. Under 48 hours, when the old day number matches the day of now
     * minus one day, it gives 昨天. Anything else gives MM月dd日.
     */
    public static String formatShoetTimeChat(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        } else {

            Long timeold = Long.parseLong(time);
            Long timenew = System.currentTimeMillis();

            String dayold = ddFormatter.format(timeold);
            String daynew = ddFormatter.format(timenew);

            // Example: old is 23:00 on the 17th and now is 10:00 on the 18th. They are 11 hours
            // apart, but the day numbers are 17 and 18, so this test fails and the next branch
            // returns 昨天.
            if( timenew-timeold < 86400000 && (Integer.parseInt(daynew) == Integer.parseInt(dayold))) {//一天内
                return HHmmFormatter.format(new Date(Long.parseLong(time)));
            } else if(timenew-timeold < 86400000*2 && ddFormatter.format(timenew - 86400000).equals(dayold)) {
                return "昨天";
            }else{
                return MMddFormatter.format(new Date(Long.parseLong(time)));
            }
        }
    }

}
