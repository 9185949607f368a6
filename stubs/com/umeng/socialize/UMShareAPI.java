// Stand-in for Umeng share's UMShareAPI: a per-process singleton. Shares answer at once
// (see ShareAction), so no platform result is ever pending when an activity result comes back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing pending: ShareAction never starts a platform activity.
    }
}
