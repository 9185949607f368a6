/*
 * Runs the SDK's cloud client and a district search against one HttpServer on a free loopback
 * port. The SDK is pointed there by baidu.search.host, and baidu.auth.token keeps any value
 * already set. Each listener callback writes one line of text into the volatile done field. await
 * runs the main looper until done is set, prints it and clears it, which is why the requests are
 * issued strictly one after another. The handler builds each JSON reply from the query parameters
 * and PLACES, with params decoding the raw query.
 */
package com.norlerix.smurfsengineer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.platform.comjni.map.cloud.ICloudCenter;
import com.baidu.platform.comjni.map.cloud.a;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of the Baidu search pieces: starts a small local answerer for the cloud and
 * district search hosts, runs a cloud search, a detail search and a reverse geocoding through the
 * SDK's cloud client, then a district search whose district the answerer does not know, and prints
 * what reaches the listeners.
 * Run: mvn -B test -Dtest=BaiduSearchExample (left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduSearchExample {
    // the places the answerer knows: uid, title, address, latitude, longitude
    private static final Object[][] PLACES = {
            {1, "North depot", "12 Harbour Road, Nanshan", 22.55, 114.05},
            {2, "South depot", "8 Bay Street, Futian", 22.51, 114.07},
            {3, "Repair centre", "30 Hill Avenue, Luohu", 22.60, 114.10}};
    /**
     * Listener callbacks write this and the test thread reads it. volatile makes each write
     * visible, and null means no answer yet.
     */
    private volatile String done;

    @Test
    public void run() throws Exception {
        HttpServer answerer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" receives every path. answer chooses its reply by the path itself and
        // sends 404 for any path it does not handle.
        answerer.createContext("/", this::answer);
        answerer.start();
        String host = "http://127.0.0.1:" + answerer.getAddress().getPort();
        System.out.println("Answerer on " + host);
        // A token already given as a system property is kept; otherwise example-token is set.
        System.setProperty("baidu.auth.token", System.getProperty("baidu.auth.token", "example-token"));
        System.setProperty("baidu.search.host", host);

        ICloudCenter cloud = new a();
        cloud.a(new CloudListener() {
            public void onGetSearchResult(CloudSearchResult r, int error) {
                StringBuilder text = new StringBuilder("cloud search: error " + error + ", total " + r.total);
                for (CloudPoiInfo poi : r.poiList) {
                    text.append("\n  ").append(poi);
                }
                done = text.toString();
            }

            public void onGetDetailSearchResult(DetailSearchResult r, int error) {
                done = "detail search: error " + error + ", " + r.poiInfo;
            }

            public void onGetCloudRgcResult(CloudRgcResult r, int error) {
                done = "reverse geocoding: error " + error + ", " + r.formatted_address + " at " + r.location;
            }
        });
        // one request at a time: the client tracks only the latest request's kind
        cloud.a(host + "/geosearch/v3/local?q=depot&geotable_id=1");
        await();
        // uid=3 matches only the third place, so the detail answer holds the Repair centre alone.
        cloud.b(host + "/geosearch/v3/detail?uid=3&geotable_id=1");
        await();
        // For 22.52,114.06 the distances are about 0.032 to the North depot, 0.014 to the South
        // depot and 0.089 to the Repair centre. So a request that carries a token gets "near 8 Bay
        // Street, Futian".
        cloud.c(host + "/geocoder/v1/cloudrgc?location=22.52,114.06&geotable_id=1");
        await();

        DistrictSearch district = DistrictSearch.newInstance();
        district.setOnDistrictSearchListener(r -> done = "district search: " + r.error + ", city "
                + r.getCityName() + ", city code " + r.getCityCode() + ", centre " + r.getCenterPt());
        // Bao'an is not the one known district, so the answerer replies status 2 with code 340 and
        // centre 22.54,114.06. The printed line shows what the SDK makes of that.
        district.searchDistrict("Shenzhen", "Bao'an");
        await();
        answerer.stop(0);
    }

    private void await() throws InterruptedException {
        // This allows up to 1500 turns of looper idle plus a 10 ms sleep, about 15 s. It prints
        // "no answer" if nothing came, and it resets done so the next request starts clean.
        for (int i = 0; i < 1500 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(done == null ? "no answer" : done);
        done = null;
    }

    /** The local answerer: every answer computed from the request and the places above. */
    private void answer(HttpExchange ex) throws IOException {
        // The raw query is used so that params decodes each value exactly once itself.
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        System.out.println("  answerer got " + path + "?" + ex.getRequestURI().getRawQuery());
        JSONObject body = new JSONObject();
        try {
            JSONArray contents = new JSONArray();
            // The local and detail paths share one listing. local keeps the places whose title
            // contains q, so q=depot matches the two depots and an absent q matches all. detail
            // keeps the place whose uid equals the uid parameter.
            if (path.endsWith("/local") || path.endsWith("/detail")) {
                for (Object[] p : PLACES) {
                    if (path.endsWith("/local") ? ((String) p[1]).contains(q.getOrDefault("q", ""))
                            : String.valueOf(p[0]).equals(q.get("uid"))) {
                        contents.put(new JSONObject().put("uid", p[0]).put("title", p[1]).put("address", p[2])
                                .put("location", new JSONArray().put(p[4]).put(p[3])));
                    }
                }
                // total and size are both the number of matches, and the status is 0 even when
                // nothing matched.
                body.put("status", 0).put("total", contents.length()).put("size", contents.length()).put("contents", contents);
            } else if (path.endsWith("/cloudrgc")) {
                // Without a token parameter the reply is status 101 with a message and no address.
                if (q.get("token") == null) {
                    body.put("status", 101).put("message", "no token");
                } else {
                    // the address of the nearest known place
                    String[] at = q.get("location").split(",");
                    // best starts at Double.MAX_VALUE so the first place always wins. Each
                    // strictly closer place then overwrites formatted_address, and a tie keeps the
                    // earlier place. The distance is plain Euclidean distance in degrees.
                    double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), best = Double.MAX_VALUE;
                    for (Object[] p : PLACES) {
                        double d = Math.hypot((double) p[3] - lat, (double) p[4] - lng);
                        if (d < best) {
                            best = d;
                            body.put("formatted_address", "near " + p[2]);
                        }
                    }
                    // The reply's location echoes the requested point, not the matched place.
                    body.put("status", 0).put("location", new JSONObject().put("lat", lat).put("lng", lng));
                }
            } else if (path.equals("/district/search")) {
                // one known city with one known district; an unknown district answers "not found"
                // with the city's code and centre, the city alone is found by name
                String district = q.get("district");
                if (!"Shenzhen".equals(q.get("city"))) {
                    body.put("status", 2);
                } else if (district == null) {
                    body.put("status", 0).put("city_name", "Shenzhen");
                } else {
                    // Only Nanshan is found, with its own centre 22.53,113.93. Any other district
                    // gets status 2 with the city centre 22.54,114.06, and both cases carry code
                    // 340.
                    boolean known = district.equals("Nanshan");
                    body.put("status", known ? 0 : 2).put("city_name", "Shenzhen").put("city_code", 340)
                            .put("center", new JSONObject().put("lat", known ? 22.53 : 22.54).put("lng", known ? 113.93 : 114.06));
                }
            } else {
                // A length of -1 means no response body follows.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } catch (JSONException e) {
            // HttpHandler.handle may throw only IOException as a checked exception, so the checked
            // JSONException is wrapped in one.
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> params(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        // A null query is treated as empty, so "q=depot&geotable_id=1" gives {q=depot,
        // geotable_id=1}. Pairs without '=' or with an empty name (eq is 0) are dropped, and a
        // repeated name keeps its last value.
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // URLDecoder turns + into a space and decodes %XX sequences as UTF-8, so Bao%27an
                // becomes Bao'an.
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
