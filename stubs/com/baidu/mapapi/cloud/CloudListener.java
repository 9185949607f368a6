// Stand-in for the Baidu map SDK's CloudListener (com.baidu.mapapi.cloud), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.cloud;

/**
 * Receives cloud search answers: results on the main thread, HTTP failures (-3, 1) on the HTTP
 * client's worker thread, -4 on the searching thread. The int is the answer's own status, or -4
 * (no auth token), -3 (network error), 1 (other HTTP failure).
 */
public interface CloudListener {
    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
