// Stand-in for the Baidu map SDK's district search entry (com.baidu.mapapi.search.district), over the SDK's own com.baidu.platform.core.a.d.
package com.baidu.mapapi.search.district;

import com.baidu.platform.core.a.d;

/**
 * District search for a host: answers reach the listener on the main thread; a district that is
 * not found is searched again once by its city name.
 */
public class DistrictSearch {
    private final d search = new d();

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        search.a(listener);
    }

    /** False when no city is given; the district may be null to search the city itself. */
    public boolean searchDistrict(String cityName, String districtName) {
        return search.a(cityName, districtName);
    }
}
