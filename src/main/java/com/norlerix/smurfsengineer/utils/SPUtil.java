package com.norlerix.smurfsengineer.utils;

/**
 * Static string access to the same preferences SpUtils keeps.
 */
public class SPUtil {

    public static SpUtils getInstance() {
        return SpUtils.getInstance();
    }

    /**
     * @return the stored text, or null when the key was never written
     */
    public static String getData(String key) {
        return SpUtils.getInstance().getString(key, null);
    }

    public static void putData(String key, String value) {
        SpUtils.getInstance().putString(key, value);
    }
}
