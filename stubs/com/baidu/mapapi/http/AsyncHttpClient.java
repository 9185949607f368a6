// Stand-in for the Baidu map SDK's AsyncHttpClient (com.baidu.mapapi.http), written from the SDK classes in src/main/java that call it.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs HTTP GETs off the calling thread and reports each outcome to its callback. */
public class AsyncHttpClient {
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncHttpClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void get(final String url, final HttpClient.ProtoResultCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = fetch(url);
                } catch (MalformedURLException | IllegalArgumentException e) {
                    callback.onFailed(HttpClient.HttpStateError.REQUEST_ERROR);
                    return;
                } catch (IOException e) {
                    callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
                    return;
                }
                if (body == null) {
                    callback.onFailed(HttpClient.HttpStateError.REQUEST_ERROR);
                } else {
                    callback.onSuccess(body);
                }
            }
        });
    }

    /** The response body, or null for a non-2xx answer. */
    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
