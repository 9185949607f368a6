// Stand-in for Umeng push's logger: writes to android.util.Log.
package com.umeng.message.common;

import android.util.Log;

public final class UmLog {
    private UmLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
