package com.norlerix.smurfsengineer.utils;

import android.content.Context;

/**
 * Same as ScreenUtil.getWidth, under the name the popup windows use.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getWidth(context);
    }
}
