/*
 * Checks whether the app may post notifications and opens the system screen where the user can
 * allow them. The two calls are independent: a caller can test with isPermissionOpen and, on
 * false, call openPermissionSetting.
 */
package com.norlerix.smurfsengineer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification permission of the app.
 */
public class Utils {

    public static boolean isPermissionOpen(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the app's notifications are switched on.
     */
    public static void openPermissionSetting(Activity activity) {
        Intent intent;
        // From Android O (API 26) the per-app notification page exists and takes the package name
        // as an extra. Older versions open the app's details page instead, addressed by a
        // "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
