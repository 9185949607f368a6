/*
 * Runs the client against an HttpServer on a free local port. The server records each raw query
 * and answers /search, /detail and /rgc with fixed JSON, and every other path with HTTP 500. Every
 * listener callback funnels into got, which records the result, the error code and whether it ran
 * on the main thread. await idles the main looper until a callback arrives. The tests check the
 * parsed values and the codes for a server error, a refused connection and a missing token. They
 * also check the query signature and that only reverse geocoding sends the token.
 */
package com.baidu.platform.comjni.map.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.platform.comjni.util.AppMD5;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Cloud search, detail search and reverse geocoding against a local answerer, to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {
    private HttpServer server;
    private String host;
    /**
     * The server thread appends to this list while the test reads it, so it is a concurrent list.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private final a client = new a();
    private volatile Object result;
    /**
     * Null means no callback has arrived yet; await polls on it, and a test resets it to null
     * between calls.
     */
    private volatile Integer error;
    private volatile boolean onMain;

    @Before
    public void start() throws IOException {
        // The space in the token lets a test check that it is URL-encoded as %20.
        System.setProperty("baidu.auth.token", "t0k en");
        // Port 0 lets the system pick a free port; host is built from the actual port afterwards.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String body = path.equals("/search") ? "{\"status\":0,\"message\":\"ok\",\"total\":5,\"size\":1,\"contents\":"
                    + "[{\"uid\":7,\"title\":\"Depot\",\"address\":\"1 Road\",\"location\":[114.05,22.55]}]}"
                    : path.equals("/detail") ? "{\"status\":0,\"contents\":[{\"uid\":7,\"title\":\"Depot\"}]}"
                    : path.equals("/rgc") ? "{\"status\":0,\"formatted_address\":\"1 Road\",\"location\":{\"lat\":22.5,\"lng\":114.1}}"
                    : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Unknown paths get 500 with length -1, which tells HttpServer to send no body.
            ex.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        client.a(new CloudListener() {
            public void onGetSearchResult(CloudSearchResult r, int e) { got(r, e); }
            public void onGetDetailSearchResult(DetailSearchResult r, int e) { got(r, e); }
            public void onGetCloudRgcResult(CloudRgcResult r, int e) { got(r, e); }
        });
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("baidu.auth.token");
    }

    private void got(Object r, int e) {
        // Recorded so a test can assert the listener ran on the main looper.
        onMain = Looper.myLooper() == Looper.getMainLooper();
        result = r;
        error = e;
    }

    /** Idles the main looper until the listener was called; returns its result. */
    @SuppressWarnings("unchecked")
    private <T> T await() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds. Each round runs whatever the client posted
        // to the main looper.
        for (int i = 0; i < 1000 && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("listener called", error);
        return (T) result;
    }

    /** The query the answerer got, checked to be signed over everything before "&sign=". */
    private String signedQuery() {
        String query = queries.get(queries.size() - 1);
        int sign = query.indexOf("&sign=");
        // The 6 skips the length of "&sign=". The value after it must equal
        // AppMD5.getSignMD5String over the whole query before it.
        assertEquals(AppMD5.getSignMD5String(query.substring(0, sign)), query.substring(sign + 6));
        return query;
    }

    @Test
    public void cloudSearchHandsParsedPlacesToTheListenerOnTheMainThread() throws Exception {
        assertTrue(client.a(host + "/search?q=depot"));
        CloudSearchResult r = await();
        assertEquals(0, (int) error);
        assertTrue(onMain);
        assertEquals("ok", r.message);
        assertEquals(5, r.total);
        assertEquals("Depot", r.poiList.get(0).title);
        // The answer's location is [114.05, 22.55], so the test expects the second element as
        // latitude.
        assertEquals(22.55, r.poiList.get(0).latitude, 1e-9);
        String query = signedQuery();
        // The caller's own query comes first and the client's parameters follow, starting with
        // os=android.
        assertTrue(query.startsWith("q=depot&os=android"));
        assertFalse(query.contains("token="));
    }

    @Test
    public void detailSearchHandsThePlaceToTheListener() throws Exception {
        assertTrue(client.b(host + "/detail?uid=7"));
        DetailSearchResult r = await();
        assertEquals(0, (int) error);
        assertEquals(7, r.poiInfo.uid);
        assertEquals("Depot", r.poiInfo.title);
        assertFalse(signedQuery().contains("token="));
    }

    @Test
    public void reverseGeocodingSendsTheTokenAndHandsTheAddressToTheListener() throws Exception {
        assertTrue(client.c(host + "/rgc?location=22.5,114.1"));
        CloudRgcResult r = await();
        assertEquals(0, (int) error);
        assertEquals("1 Road", r.formatted_address);
        assertEquals(114.1, r.location.longitude, 1e-9);
        // The token "t0k en" must appear encoded, directly before os=.
        assertTrue(signedQuery().contains("&token=t0k%20en&os="));
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        assertTrue(client.a(host + "/missing?q=x"));
        assertTrue(await() instanceof CloudSearchResult);
        // An HTTP 500 answer still yields a CloudSearchResult, with code 1.
        assertEquals(1, (int) error);

        int closed;
        // The socket is closed when the block ends, leaving a port number with no listener, so the
        // next request meets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        error = null;
        assertTrue(client.b("http://127.0.0.1:" + closed + "/detail?uid=7"));
        assertTrue(await() instanceof DetailSearchResult);
        // A refused connection is expected to report code -3.
        assertEquals(-3, (int) error);

        System.clearProperty("baidu.auth.token");
        error = null;
        // Without the token, c is expected to return false and to have called the listener with -4
        // already, so result is checked without await.
        assertFalse(client.c(host + "/rgc?location=1,2"));
        assertTrue(result instanceof CloudRgcResult);
        assertEquals(-4, (int) error);
        // Only the /missing request reached the server: the refused one never arrived, and the
        // tokenless one was never sent.
        assertEquals(1, queries.size());
    }
}
