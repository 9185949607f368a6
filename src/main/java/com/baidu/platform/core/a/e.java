/*
 * Handles a district search result by retrying once with the city name when the district is not
 * found. The retry's successful result then takes the city code and center from the first result
 * before the listener gets it.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;

class e implements com.baidu.platform.base.e<DistrictResult> {
    final d a;

    e(d search) {
        this.a = search;
    }

    @Override
    public void a(DistrictResult result) {
        // when the district is not found, retry once by its city name
        if((result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) && this.a.b) {
            this.a.b = false;
            String cityName = result == null ? null : result.getCityName();
            if(cityName != null && !cityName.equals("")) {
                this.a.a(cityName);
                this.a.c = result;
                return;
            }
        }

        // Applies only after a retry has cleared the flag, a first result was saved and the reply
        // has no error.
        if(!this.a.b && this.a.c != null && result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.setCityCode(this.a.c.getCityCode());
            result.setCenterPt(this.a.c.getCenterPt());
        }

        // Resetting both lets the next search retry once again.
        this.a.b = true;
        this.a.c = null;
        if(this.a.d != null) {
            this.a.d.onGetDistrictResult(result);
        }

    }
}
