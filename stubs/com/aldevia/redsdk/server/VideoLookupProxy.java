/*
 * Stands in for Tencent's video lookup service (vv.video.qq.com), which the player asks for a
 * video's base address (getinfo) and key (getkey). It is an HTTP proxy on loopback that the JVM's
 * http(s).proxyHost / proxyPort settings point at, and it answers for vv.video.qq.com alone: plain
 * requests, and CONNECT tunnels that it ends with this folder's certificate for that name
 * (vv-video-qq.p12, which the test JVM trusts). Nothing goes on to another host. It knows the type-0
 * videos of course-data.json, served from the media base it is given; any other vid gets an error
 * reply without "vl", as the service gives for an unknown id.
 */
package com.aldevia.redsdk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class VideoLookupProxy {
    private static final String HOST = "vv.video.qq.com";
    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    private final Set<String> mVids = new HashSet<>();
    private final String mMediaBase;
    private final SSLSocketFactory mTls;
    private final ServerSocket mSocket;
    private final SecureRandom mRandom = new SecureRandom();

    private VideoLookupProxy(int port, String mediaBase) throws IOException, JSONException, GeneralSecurityException {
        mMediaBase = mediaBase;
        try (InputStream in = VideoLookupProxy.class.getResourceAsStream("course-data.json")) {
            JSONArray courses = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("courses");
            for (int i = 0; i < courses.length(); i++) {
                JSONArray catalogs = courses.getJSONObject(i).getJSONArray("catalogs");
                for (int j = 0; j < catalogs.length(); j++) {
                    JSONArray videos = catalogs.getJSONObject(j).getJSONArray("video");
                    for (int k = 0; k < videos.length(); k++) {
                        if (videos.getJSONObject(k).getInt("type") == 0) mVids.add(videos.getJSONObject(k).getString("videoId"));
                    }
                }
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = VideoLookupProxy.class.getResourceAsStream("vv-video-qq.p12")) {
            keys.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        mTls = tls.getSocketFactory();
        mSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "VideoLookupProxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static VideoLookupProxy start(int port, String mediaBase) {
        try {
            return new VideoLookupProxy(port, mediaBase);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    public void stop() {
        try {
            mSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!mSocket.isClosed()) {
            try {
                Socket socket = mSocket.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One request a connection: "CONNECT host:443" opens a tunnel, "GET http://host/..." is answered directly. */
    private void serve(Socket socket) {
        try (Socket client = socket) {
            client.setSoTimeout(10000);
            String[] request = requestLine(client.getInputStream());
            if (request[0].equals("CONNECT") && request[1].equals(HOST + ":443")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.getOutputStream().flush();
                try (SSLSocket tunnel = (SSLSocket) mTls.createSocket(client, HOST, 443, false)) {
                    tunnel.setUseClientMode(false);
                    answer(tunnel.getOutputStream(), requestLine(tunnel.getInputStream())[1]);
                }
            } else if (request[1].startsWith("http://" + HOST + "/")) {
                answer(client.getOutputStream(), request[1].substring(("http://" + HOST).length()));
            } else {
                reply(client.getOutputStream(), "403 Forbidden", "only " + HOST + " is answered here");
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away or sent no request: nothing to answer
        }
    }

    private void answer(OutputStream out, String path) throws IOException {
        int queryStart = path.indexOf('?');
        Map<String, String> params = new HashMap<>();
        for (String pair : (queryStart < 0 ? "" : path.substring(queryStart + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String command = queryStart < 0 ? path : path.substring(0, queryStart);
        String vid = params.get(command.equals("/getinfo") ? "vids" : "vid");
        try {
            JSONObject body = new JSONObject();
            if (vid == null || !mVids.contains(vid) || !(command.equals("/getinfo") || command.equals("/getkey"))) {
                body.put("s", "f").put("em", 61).put("msg", "vid is wrong");
            } else if (command.equals("/getinfo")) {
                JSONObject ul = new JSONObject().put("ui", new JSONArray().put(new JSONObject().put("url", mMediaBase)));
                JSONObject vi = new JSONObject().put("vid", vid).put("fn", vid + ".mp4").put("ul", ul);
                body.put("s", "o").put("vl", new JSONObject().put("cnt", 1).put("vi", new JSONArray().put(vi)));
            } else {
                byte[] key = new byte[32];
                mRandom.nextBytes(key);
                StringBuilder hex = new StringBuilder();
                for (byte b : key) hex.append(String.format("%02X", b & 0xff));
                body.put("s", "o").put("key", hex.toString());
            }
            reply(out, "200 OK", "QZOutputJson=" + body + ";");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(OutputStream out, String status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** Reads a request's head up to its blank line, a byte at a time so that nothing after it is taken, and splits its first line. */
    private static String[] requestLine(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            String text = head.toString(StandardCharsets.US_ASCII);
            if (text.endsWith("\r\n\r\n")) return text.substring(0, text.indexOf("\r\n")).split(" ");
        }
        throw new IOException("connection closed before the request's end");
    }
}
