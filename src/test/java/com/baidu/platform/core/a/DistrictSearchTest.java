/*
 * Drives DistrictSearch against an HttpServer on a free loopback port, and the SDK finds that
 * server through the baidu.search.host property that start sets. The handler records each query it
 * receives in queries, and the listener adds each delivered result to results, so a test can check
 * both the requests sent and the answer that arrived. Results reach the listener by way of the
 * main looper, which await runs by hand until the expected count is in.
 */
package com.baidu.platform.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * District search against a local answerer that knows one city (code 340) and none of its
 * districts: a district answer is "not found" with the city's code and centre, the city alone is
 * found without them.
 */
@RunWith(RobolectricTestRunner.class)
public class DistrictSearchTest {
    private HttpServer server;
    /**
     * The handler thread writes to this list and the test thread reads it, so it is a
     * copy-on-write list; results is kept the same way for the listener's writes.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private final List<DistrictResult> results = new CopyOnWriteArrayList<>();
    private final DistrictSearch search = DistrictSearch.newInstance();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the host
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/district/search", ex -> {
            String query = ex.getRequestURI().getQuery();
            queries.add(query);
            // Worked cases: city=Shenzhen&district=Nowhere contains &district= and gets status 2
            // with code 340 and the centre; city=Shenzhen alone gets status 0 and only the name;
            // city=Atlantis does not start with city=Shenzhen and gets a bare status 2.
            String body = !query.startsWith("city=Shenzhen") ? "{\"status\":2}"
                    : query.contains("&district=") ? "{\"status\":2,\"city_name\":\"Shenzhen\",\"city_code\":340,"
                    + "\"center\":{\"lat\":22.54,\"lng\":114.06}}"
                    : "{\"status\":0,\"city_name\":\"Shenzhen\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client reads exactly
            // this body.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // This is set only after start so that the port is known, and stop clears it so it does
        // not leak into later tests.
        System.setProperty("baidu.search.host", "http://127.0.0.1:" + server.getAddress().getPort());
        search.setOnDistrictSearchListener(results::add);
    }

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for exchanges still running.
        server.stop(0);
        System.clearProperty("baidu.search.host");
    }

    private DistrictResult await(int count) throws InterruptedException {
        // Each turn runs the main looper and then sleeps 10 ms, for at most 1000 turns (about 10
        // s), until count results are in. The assert then fails on too few or too many results,
        // and the newest result is returned.
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    public void districtNotFoundIsRetriedByCityNameAndKeepsTheCityCodeAndCentre() throws Exception {
        search.searchDistrict("Shenzhen", "Nowhere");
        DistrictResult r = await(1);
        // The two queries, in this order, show one district query followed by a single retry by
        // city name.
        assertEquals(Arrays.asList("city=Shenzhen&district=Nowhere", "city=Shenzhen"), queries);
        assertEquals(SearchResult.ERRORNO.NO_ERROR, r.error);
        assertEquals("Shenzhen", r.getCityName());
        // The code and centre can only come from the first, not-found answer, because the
        // city-only answer carries neither.
        assertEquals(340, r.getCityCode());
        assertEquals(22.54, r.getCenterPt().latitude, 1e-9);
        assertEquals(114.06, r.getCenterPt().longitude, 1e-9);
    }

    @Test
    public void retryHappensOnceAndAgainOnTheNextSearch() throws Exception {
        search.searchDistrict("Atlantis", "Nowhere");
        DistrictResult r = await(1);
        assertEquals(Arrays.asList("city=Atlantis&district=Nowhere", "city=Atlantis"), queries);
        // Both Atlantis queries get status 2, so even after the retry the result stays not found.
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, r.error);

        search.searchDistrict("Shenzhen", "Nowhere");
        // The second search again sends two queries, four in all, which shows a retry is possible
        // again on each new search.
        assertEquals(340, await(2).getCityCode());
        assertEquals(4, queries.size());
    }

    @Test
    public void aMissingAnswerReachesTheListenerWithoutARetry() {
        d district = new d();
        district.a(results::add);
        // Null is passed as the answer, and the first assert below expects null to reach the
        // listener.
        new e(district).a(null);
        // the answer to a retry by city name is missing as well
        district.b = false;
        district.c = new DistrictResult();
        new e(district).a(null);
        assertEquals(2, results.size());
        assertNull(results.get(0));
        assertNull(results.get(1));
        // The flag b ends true, and no query reached the server, so neither missing answer led to
        // a request.
        assertTrue(district.b);
        assertTrue(queries.isEmpty());
    }
}
