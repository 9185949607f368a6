package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends cloud search, detail and reverse-geocoding requests over HTTP and reports each outcome to
 * the registered listener. Only one request type is tracked at a time. Starting a new request
 * before the previous response arrives changes which listener method that response goes to.
 */
public class a implements ICloudCenter {
    private AsyncHttpClient e;
    // whether a signature is appended to the request url
    private boolean d = true;
    // whether the auth token is appended to the request url
    private boolean c = true;
    String g;
    Handler f = new Handler(Looper.getMainLooper());
    private CloudListener b;
    // type of the pending request: 10001 search, 10002 detail, 10003 reverse geocoding
    private int a;

    public a() {
        this.e = new AsyncHttpClient();
    }

    /**
     * Reports a failure to the listener method for the pending request type, passing an empty
     * result. Codes used here: -4 no auth token, -3 network error, 1 any other HTTP failure or an
     * answer that is not JSON. A listener must be set first, and an unknown type reports nothing.
     */
    void a(int error) {
        switch(this.a) {
        case 10001:
            CloudSearchResult searchResult = new CloudSearchResult();
            this.b.onGetSearchResult(searchResult, error);
            break;
        case 10002:
            DetailSearchResult detailResult = new DetailSearchResult();
            this.b.onGetDetailSearchResult(detailResult, error);
            break;
        case 10003:
            CloudRgcResult rgcResult = new CloudRgcResult();
            this.b.onGetCloudRgcResult(rgcResult, error);
        }

    }

    /**
     * The callback uses this to decide whether results can be delivered directly or must be posted
     * to the main thread.
     */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A null url means building it failed; return false without sending, since any token error has
     * already been reported.
     */
    private boolean d(String url) {
        if(url == null) {
            return false;
        } else {
            this.e.get(url, new b(this));
            return true;
        }
    }

    /**
     * Returns the full request url, or null for a null or empty url or a missing token. The input
     * must already carry a query, because parameters are appended with "&". Token and phone info
     * are appended before the signature, so the signature covers them; anything appended after
     * "&sign=" is not signed.
     */
    private String e(String url) {
        if(url != null && !url.equals("")) {
            String authToken = HttpClient.getAuthToken();
            if(authToken == null) {
                this.a(-4);
                return null;
            } else {
                if(this.c) {
                    url = url + "&token=" + AppMD5.encodeUrlParamsValue(authToken);
                }

                String fullUrl = url + HttpClient.getPhoneInfo();
                if(this.d) {
                    // The Uri round trip extracts only the encoded query part (after '?'), which
                    // is what gets signed.
                    String query = Uri.parse(fullUrl).buildUpon().build().getEncodedQuery();
                    fullUrl = fullUrl + "&sign=" + AppMD5.getSignMD5String(query);
                }

                return fullUrl;
            }
        } else {
            return null;
        }
    }

    /**
     * If the whole response is not valid JSON, the listener gets an empty result with error 1.
     * If a single result fails to parse, that partly filled result is still delivered with its own
     * status.
     */
    final void f(String response) {
        JSONObject json;
        try {
            JSONObject parsed = new JSONObject(response);
            json = parsed;
        } catch (JSONException parseError) {
            parseError.printStackTrace();
            this.a(1);
            return;
        }

        switch(this.a) {
        case 10001:
            CloudSearchResult searchResult = new CloudSearchResult();

            try {
                searchResult.parseFromJSON(json);
            } catch (JSONException searchError) {
                searchError.printStackTrace();
            }

            this.b.onGetSearchResult(searchResult, searchResult.status);
            break;
        case 10002:
            DetailSearchResult detailResult = new DetailSearchResult();

            try {
                detailResult.parseFromJSON(json);
            } catch (JSONException detailError) {
                detailError.printStackTrace();
            }

            this.b.onGetDetailSearchResult(detailResult, detailResult.status);
            break;
        case 10003:
            CloudRgcResult rgcResult = new CloudRgcResult();

            try {
                rgcResult.parseFromJSON(json);
            } catch (JSONException rgcError) {
                rgcError.printStackTrace();
            }

            this.b.onGetCloudRgcResult(rgcResult, rgcResult.status);
        }

    }

    @Override
    public void a(CloudListener listener) {
        this.b = listener;
    }

    @Override
    public boolean a(String url) {
        // Search and detail requests omit the token and only reverse geocoding sends it. c must be
        // set before e() reads it.
        this.a = 10001;
        this.c = false;
        String requestUrl = this.e(url);
        return this.d(requestUrl);
    }

    @Override
    public boolean b(String url) {
        this.a = 10002;
        this.c = false;
        String requestUrl = this.e(url);
        return this.d(requestUrl);
    }

    @Override
    public boolean c(String url) {
        this.a = 10003;
        this.c = true;
        String requestUrl = this.e(url);
        return this.d(requestUrl);
    }
}
