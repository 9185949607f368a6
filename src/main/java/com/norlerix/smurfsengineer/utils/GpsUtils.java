package com.norlerix.smurfsengineer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * GPS state and the way to the location settings.
 */
public class GpsUtils {
    /**
     * Request code of the location settings screen; callers handle it in onActivityResult.
     */
    public static final int REQUEST_GPS = 887;

    /**
     * @return true if GPS or network location is switched on
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks to switch location on; "去设置" opens the location settings for result REQUEST_GPS.
     */
    public static void openGPSDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("请打开GPS定位")
                .setMessage("定位服务未开启，请在设置中开启GPS定位")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivityForResult(intent, REQUEST_GPS);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }
}
