/*
 * Runs each POST as a task on a shared cached thread pool, so calls do not wait for one another,
 * and posts the outcome back through a main-looper handler. Every request body is sent as UTF-8
 * JSON.
 */
package com.sellano.moxing.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs JSON off the main thread; on it, a 2xx body reaches onSuccess, anything else onFailure.
 */
public class HttpRequestUtils {

    private static final HttpRequestUtils instance = new HttpRequestUtils();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestUtils getInstance() {
        return instance;
    }

    /**
     * headers may be null; callback may not, since both outcomes are delivered to it.
     */
    public void postAsync(String url, String jsonBody, Map<String, String> headers, RestCallback<String> callback) {
        executor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(jsonBody.getBytes("UTF-8"));
                }
                // Integer division keeps the status class: 204 gives 2 and passes, while 404 gives
                // 4 and fails.
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                // The \A delimiter makes next return the whole body; an empty body has no token,
                // so next throws and the empty answer reaches onFailure.
                String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                mainHandler.post(() -> callback.onSuccess(body));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        });
    }
}
