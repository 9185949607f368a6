// Stand-in for Umeng share's ShareAction. No share platform can be reached here: share() answers
// on the main looper with onError when no platform is set, the platform has no keys in
// PlatformConfig or the platform's app is not installed on the device, else onStart then onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null || !PlatformConfig.isConfigured(platform)) {
                    if (listener != null) {
                        listener.onError(platform, new IllegalStateException(
                                platform == null ? "no share platform" : "no keys for " + platform));
                    }
                    return;
                }
                String app = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                        : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
                if (activity.getPackageManager().getLaunchIntentForPackage(app) == null) {
                    if (listener != null) {
                        listener.onError(platform, new IllegalStateException(app + " is not installed"));
                    }
                    return;
                }
                Log.i("ShareAction", activity.getClass().getSimpleName() + " shares " + web + " to " + platform);
                if (listener != null) {
                    listener.onStart(platform);
                    listener.onResult(platform);
                }
            }
        });
    }
}
