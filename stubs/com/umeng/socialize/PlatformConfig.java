// Stand-in for Umeng share's platform keys: remembers which platforms have keys set.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(appId, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appId, String appKey) {
        put(appId, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put(appKey, SHARE_MEDIA.SINA);
    }

    private static synchronized void put(String id, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) {
            APP_IDS.put(p, id);
        }
    }

    /** True when the platform's keys were set (used by ShareAction). */
    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        String id = APP_IDS.get(platform);
        return id != null && id.length() > 0;
    }
}
