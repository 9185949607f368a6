package com.norlerix.smurfsengineer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlerix.smurfsengineer.SmurfsApplication;

/**
 * The app's preferences (token, id, name, sex, phone, pic, address, yajin, first, ...), kept in one
 * SharedPreferences file. SPUtil reads and writes the same file.
 */
public class SpUtils {
    static final String FILE_NAME = "smurfs_sp";
    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    /** Looked up on each use: the context keeps the one instance per file. */
    private static SharedPreferences sp() {
        return SmurfsApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
