package com.norlerix.smurfsengineer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and package.
 */
public class AppVersionUtils {

    /**
     * @return versionName from the manifest, "" if it cannot be read
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
