// Stand-in for the Baidu map SDK's CloudRgcResult (com.baidu.mapapi.cloud), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.cloud;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a cloud reverse geocoding: {"status","message","formatted_address","location":{"lat","lng"}}. */
public class CloudRgcResult extends BaseSearchResult {
    public String formatted_address;
    public LatLng location;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        formatted_address = json.optString("formatted_address", null);
        JSONObject point = json.optJSONObject("location");
        if (point != null) {
            location = new LatLng(point.getDouble("lat"), point.getDouble("lng"));
        }
    }
}
