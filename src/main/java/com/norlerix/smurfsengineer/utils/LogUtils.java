/*
 * Writes messages at error, warning or info level under one tag; String.valueOf turns a null
 * message into the text "null", so Log never receives null.
 */
package com.norlerix.smurfsengineer.utils;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class LogUtils {
    private static final String TAG = "Smurfs";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
