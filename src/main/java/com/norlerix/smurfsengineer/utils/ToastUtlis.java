package com.norlerix.smurfsengineer.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused, so a new text replaces the one still showing.
 */
public class ToastUtlis {
    private static Toast toast;

    /**
     * @param text may be null (an unknown error code), then an empty toast is shown
     */
    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text == null ? "" : text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
