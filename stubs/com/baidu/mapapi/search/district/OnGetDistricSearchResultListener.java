// Stand-in for the Baidu map SDK's OnGetDistricSearchResultListener (com.baidu.mapapi.search.district), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.search.district;

/** Receives district search answers on the main thread. */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
