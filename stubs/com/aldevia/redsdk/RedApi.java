/*
 * Stands in for the maker's RedApi SDK: posts each JSON command to the course server at the
 * "red.server.url" system property and returns the reply, or null when the server can't be
 * reached or interruptCommand cut the command off.
 */
package com.aldevia.redsdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RedApi {
    private static final RedApi sInstance = new RedApi();
    private final AtomicInteger mLastHandle = new AtomicInteger();
    private final Map<Integer, HttpURLConnection> mConnections = new HashMap<>();
    private final Set<Integer> mInterrupted = new HashSet<>();

    public static RedApi getInstance() {
        return sInstance;
    }

    public int getHandle() {
        return mLastHandle.incrementAndGet();
    }

    public String execCommand(int handle, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(System.getProperty("red.server.url", "http://127.0.0.1:8642/")).openConnection();
            synchronized (this) {
                if (mInterrupted.contains(handle)) return null;
                mConnections.put(handle, conn);
            }
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            String reply;
            try (InputStream in = conn.getInputStream()) {
                reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                return mInterrupted.contains(handle) ? null : reply;
            }
        } catch (IOException e) {
            return null;
        } finally {
            synchronized (this) {
                mConnections.remove(handle, conn);
            }
            if (conn != null) conn.disconnect();
        }
    }

    public synchronized void interruptCommand(int handle) {
        mInterrupted.add(handle);
        HttpURLConnection conn = mConnections.get(handle);
        if (conn != null) conn.disconnect();
    }
}
