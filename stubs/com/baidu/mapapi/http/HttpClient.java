// Stand-in for the Baidu map SDK's HttpClient (com.baidu.mapapi.http), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.http;

import android.os.Build;

import com.baidu.platform.comjni.util.AppMD5;

/**
 * Request settings shared by the search clients. The auth token is the system property
 * "baidu.auth.token" (null when unset: no token configured).
 */
public class HttpClient {
    public enum HttpStateError {
        /** The request never got an answer (no connection, timeout). */
        NETWORK_ERROR,
        /** The server answered with a non-2xx code, or the url was unusable. */
        REQUEST_ERROR
    }

    /** Outcome of one request; answers arrive on the client's worker thread. */
    public abstract static class ProtoResultCallback {
        public abstract void onSuccess(String response);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return System.getProperty("baidu.auth.token");
    }

    /** Device parameters appended to request urls, starting with "&". */
    public static String getPhoneInfo() {
        return "&os=android&sv=" + Build.VERSION.SDK_INT
                + "&mb=" + AppMD5.encodeUrlParamsValue(Build.MODEL == null ? "" : Build.MODEL);
    }
}
