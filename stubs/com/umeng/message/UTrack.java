// Stand-in for Umeng push's UTrack: alias callback type and the clear-previous-message switch.
package com.umeng.message;

import android.content.Context;

public class UTrack {
    private static UTrack instance;
    private boolean clearPrevMessage;

    /** Answer of an alias call. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clear) {
        clearPrevMessage = clear;
    }
}
