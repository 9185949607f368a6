// Stand-in for the Baidu map SDK's CloudPoiInfo (com.baidu.mapapi.cloud): one place of a cloud answer.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A place: {"uid":..,"title":..,"address":..,"location":[lng,lat]}. */
public class CloudPoiInfo {
    public int uid;
    public String title;
    public String address;
    public double latitude;
    public double longitude;

    public void parseFromJSON(JSONObject json) throws JSONException {
        uid = json.optInt("uid");
        title = json.optString("title", null);
        address = json.optString("address", null);
        JSONArray location = json.optJSONArray("location");
        if (location != null && location.length() == 2) {
            longitude = location.getDouble(0);
            latitude = location.getDouble(1);
        }
    }

    @Override
    public String toString() {
        return uid + " " + title + " (" + address + ") " + latitude + "," + longitude;
    }
}
