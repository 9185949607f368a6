// Stand-in for the Baidu map SDK's CloudSearchResult (com.baidu.mapapi.cloud), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The answer to a cloud search: {"status","message","total","size","contents":[place, ...]}. */
public class CloudSearchResult extends BaseSearchResult {
    public int total;
    public int size;
    public List<CloudPoiInfo> poiList = new ArrayList<>();

    /** Throws when "status" is missing or a place is malformed, leaving the result as far as filled. */
    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        total = json.optInt("total");
        size = json.optInt("size");
        JSONArray contents = json.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            CloudPoiInfo poi = new CloudPoiInfo();
            poi.parseFromJSON(contents.getJSONObject(i));
            poiList.add(poi);
        }
    }
}
