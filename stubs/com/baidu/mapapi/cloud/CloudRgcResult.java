// Stand-in for the Baidu map SDK's CloudRgcResult (com.baidu.mapapi.cloud), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a cloud reverse geocoding. */
public class CloudRgcResult {
    /** The answer's "status" (0 = success); stays 0 in an empty result. */
    public int status;

    /** Reads the answer; throws when "status" is missing, leaving the result as far as filled. */
    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}
