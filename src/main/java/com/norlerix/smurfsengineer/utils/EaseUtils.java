package com.norlerix.smurfsengineer.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.services.LocationServices;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Small helpers shared by the screens.
 */
public class EaseUtils {

    public static void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with the String extra "arg" (e.g. the work-order id).
     */
    public static void openActivity(Context context, String arg, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("arg", arg);
        context.startActivity(intent);
    }

    /**
     * @return true if value holds text; else toasts msg and returns false
     */
    public static boolean isString(Context context, String value, String msg) {
        if (TextUtils.isEmpty(value)) {
            ToastUtlis.show(context, msg);
            return false;
        }
        return true;
    }

    /**
     * The view's text, trimmed.
     */
    public static String getViewValue(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Leaving a screen that may have been opened from a notification: if the main screen is not
     * open underneath, it is opened so the user lands in the app rather than outside it.
     */
    public static void todoback(Context context) {
        if (!AppManager.getAppManager().hasActivity(MainActivity.class)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A byte count as text: B, KB, MB or GB with two decimals.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static String getAppVersionName(Context context) {
        return AppVersionUtils.getAppVersionName(context);
    }

    /**
     * A money amount with two decimals, e.g. 12.5 → "12.50".
     */
    public static String getFloatToString(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * @return "" for null (or the text "null"), else the text itself
     */
    public static String isNull(String str) {
        return str == null || "null".equals(str) ? "" : str;
    }

    /**
     * Same options as the location service uses (bd09ll, address, GPS, 6 s span).
     */
    public static void initLocation(LocationClient client) {
        LocationServices.initLocation(client);
    }
}
