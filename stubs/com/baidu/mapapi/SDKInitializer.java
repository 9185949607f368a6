// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), written from the app's callers.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Start-up of the map SDK. The stand-in has no native library or key check to set up; it only
 * keeps the application context.
 */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
