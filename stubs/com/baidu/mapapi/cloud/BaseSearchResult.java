// Stand-in for the Baidu map SDK's BaseSearchResult (com.baidu.mapapi.cloud), the common part of the cloud answers.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/** How a cloud request went: the answer's "status" (0 = success) and "message". */
public class BaseSearchResult {
    /** Stays 0 in an empty result. */
    public int status;
    public String message;

    /** Reads status and message; throws when "status" is missing. */
    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message", null);
    }
}
