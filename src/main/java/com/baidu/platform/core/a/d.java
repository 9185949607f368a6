package com.baidu.platform.core.a;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.platform.comjni.util.AppMD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * District search over HTTP. The search host is the system property "baidu.search.host"
 * (default http://127.0.0.1:8089); it answers GET /district/search?city=..[&district=..] with
 * {"status":0,"city_name":..,"city_code":..,"center":{"lat":..,"lng":..}}, a non-zero status
 * meaning not found. Answers go through e (one retry by city name) on the main thread.
 */
public class d {
    // whether a not-found answer may still be retried by city name
    boolean b = true;
    // the first answer, kept while its retry runs
    DistrictResult c;
    OnGetDistricSearchResultListener d;
    private final AsyncHttpClient e = new AsyncHttpClient();
    private final Handler f = new Handler(Looper.getMainLooper());
    private final com.baidu.platform.base.e<DistrictResult> g = new e(this);

    public void a(OnGetDistricSearchResultListener listener) {
        this.d = listener;
    }

    /**
     * Searches a district of a city (or the city itself when district is null or empty); false
     * when no city is given.
     */
    public boolean a(final String city, String district) {
        if (city == null || city.equals("")) {
            return false;
        }
        String url = System.getProperty("baidu.search.host", "http://127.0.0.1:8089")
                + "/district/search?city=" + AppMD5.encodeUrlParamsValue(city);
        if (district != null && !district.equals("")) {
            url = url + "&district=" + AppMD5.encodeUrlParamsValue(district);
        }
        this.e.get(url, new HttpClient.ProtoResultCallback() {
            @Override
            public void onSuccess(String response) {
                deliver(parse(response, city));
            }

            @Override
            public void onFailed(HttpClient.HttpStateError error) {
                deliver(failure(city, error == HttpClient.HttpStateError.NETWORK_ERROR
                        ? SearchResult.ERRORNO.NETWORK_ERROR : SearchResult.ERRORNO.SERVER_ERROR));
            }
        });
        return true;
    }

    // searches the city by name alone
    boolean a(String cityName) {
        return this.a(cityName, null);
    }

    private void deliver(final DistrictResult result) {
        this.f.post(new Runnable() {
            @Override
            public void run() {
                g.a(result);
            }
        });
    }

    private static DistrictResult failure(String city, SearchResult.ERRORNO error) {
        DistrictResult result = new DistrictResult();
        result.error = error;
        result.setCityName(city);
        return result;
    }

    // Fields present in an answer are read whatever its status; the city falls back to the
    // one searched for.
    private static DistrictResult parse(String response, String city) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            return failure(city, SearchResult.ERRORNO.SERVER_ERROR);
        }
        DistrictResult result = failure(city, json.optInt("status", -1) == 0
                ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND);
        String name = json.optString("city_name", "");
        if (!name.equals("")) {
            result.setCityName(name);
        }
        result.setCityCode(json.optInt("city_code", 0));
        JSONObject center = json.optJSONObject("center");
        if (center != null && center.has("lat") && center.has("lng")) {
            result.setCenterPt(new LatLng(center.optDouble("lat"), center.optDouble("lng")));
        }
        return result;
    }
}
