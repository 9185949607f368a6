/*
 * Builds ACTION_VIEW intents that hand a document to an installed app by MIME type; each file
 * method fixes the type and delegates to viewIntent, which turns the path into a Uri. Callers
 * start the returned intent themselves, and startActivity throws ActivityNotFoundException when no
 * app handles the type.
 */
package com.norlerix.smurfsengineer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents that open a downloaded document in another app.
 */
public class MyIntent {
    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with exactly
     * this authority is registered and its configured paths cover the file.
     */
    private static final String AUTHORITY = "com.norlerix.smurfsengineer.fileprovider";

    public static Intent getWordFileIntent(Activity activity, String path) {
        return viewIntent(activity, path, "application/msword");
    }

    public static Intent getExcelFileIntent(Activity activity, String path) {
        return viewIntent(activity, path, "application/vnd.ms-excel");
    }

    public static Intent getPptFileIntent(Activity activity, String path) {
        return viewIntent(activity, path, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(Activity activity, String path) {
        return viewIntent(activity, path, "application/pdf");
    }

    /**
     * @param isUrl true if path is a web address rather than a file path
     */
    public static Intent getTextFileIntent(Activity activity, String path, boolean isUrl) {
        // A web address is passed through as-is, without FileProvider, the read grant or the
        // NEW_TASK flag.
        if (isUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.parse(path), "text/plain");
            return intent;
        }
        return viewIntent(activity, path, "text/plain");
    }

    private static Intent viewIntent(Activity activity, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            // Without this grant the receiving app cannot open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }
}
