// Stand-in for Umeng push's message entity, built from the pushed message JSON
// ({"msg_id":..,"display_type":..,"body":{"title","text","after_open","url","activity","custom"}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only these eight fields; the SDK's UMessage also keeps others, such as extra.
 */
public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
        custom = body.optString("custom");
    }
}
