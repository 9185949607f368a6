package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * Cloud search requests: each takes a request url that already carries its query and returns
 * false when nothing was sent. Answers go to the listener.
 */
public interface ICloudCenter {
    void a(CloudListener listener);

    // cloud search
    boolean a(String url);

    // detail search
    boolean b(String url);

    // reverse geocoding
    boolean c(String url);
}
