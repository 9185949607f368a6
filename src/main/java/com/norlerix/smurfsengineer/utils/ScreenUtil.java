package com.norlerix.smurfsengineer.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class ScreenUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
