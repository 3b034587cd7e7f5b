/*
 * Stands in for the maker's course server: a loopback HTTP server that answers RedApi's JSON
 * commands from course-data.json and its own in-memory users, sessions and coupons, and serves
 * the placeholder images in img/. Image and media URLs point back at the request's Host.
 */
package com.aldevia.redsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CourseServer {
    private static final String APP_ID = "aldevia.czsx";
    private static final String APP_SECRET = "czsx-standin-secret";
    private static final int ERR_UNKNOWN_CMD = -1, ERR_NOT_FOUND = -2, ERR_NO_PERMISSION = -9,
            ERR_NEED_LOGIN = -10, ERR_NEED_PURCHASE = -15, ERR_PURCHASED = -16;

    private final JSONObject mData;
    private final HttpServer mServer;
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, User> mSessions = new HashMap<>();
    private int mLastId;

    private static class User {
        int mId, mVipLevel;
        String mAvatar = "", mNickName = "";
        final Set<String> mBought = new HashSet<>();
        final List<JSONObject> mCoupons = new ArrayList<>();
    }

    private CourseServer(int port) throws IOException, JSONException {
        try (InputStream in = CourseServer.class.getResourceAsStream("course-data.json")) {
            mData = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static CourseServer start(int port) {
        try {
            return new CourseServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        URL url = new URL(System.getProperty("red.server.url", "http://127.0.0.1:8642/"));
        CourseServer server = start(url.getPort() < 0 ? url.getDefaultPort() : url.getPort());
        System.out.println("CourseServer on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = null;
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod())) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            body = exec(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), base).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (path.matches("/img/[\\w-]+\\.png")) {
            try (InputStream in = CourseServer.class.getResourceAsStream(path.substring(1))) {
                if (in != null) body = in.readAllBytes();
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private synchronized String exec(String text, String base) {
        JSONObject result = new JSONObject();
        int errCode;
        try {
            errCode = run(new JSONObject(text), result, base);
        } catch (JSONException e) {
            errCode = ERR_UNKNOWN_CMD;
            result = new JSONObject();
        }
        return "{\"errCode\":" + errCode + ",\"cmdResult\":" + result + "}";
    }

    private int run(JSONObject req, JSONObject res, String base) throws JSONException {
        if (!APP_ID.equals(req.optString("appId"))) return ERR_NO_PERMISSION;
        User user = mSessions.get(req.optString("sessionId"));
        JSONArray list = new JSONArray();
        switch (req.optString("cmd")) {
            case "login":
                if (!APP_SECRET.equals(req.optString("appSecret"))) return ERR_NO_PERMISSION;
                // A WeChat login (type 2) brings an auth code; the real server takes the profile from
                // WeChat with it, the stand-in signs in its one WeChat account.
                boolean weChat = req.optInt("type") == 2;
                user = user(req.optString("type"), weChat ? "STANDIN_WECHAT_OPENID" : req.optString("openId"));
                user.mAvatar = weChat ? base + "img/wechat_avatar.png" : req.optString("avatar");
                user.mNickName = weChat ? "微信演示用户" : req.optString("nickName");
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                mSessions.put(sessionId, user);
                res.put("sessionId", sessionId);
                // fall through: login answers the profile as userInfo does
            case "userInfo":
                if (user == null) return ERR_NEED_LOGIN;
                res.put("avatar", user.mAvatar).put("nickName", user.mNickName).put("vipLevel", user.mVipLevel);
                return 0;
            case "getVipPrice":
                JSONObject vipPrice = mData.getJSONObject("vipPrice");
                res.put("vip", vipPrice.getInt("vip")).put("svip", vipPrice.getInt("svip"));
                return 0;
            case "getVideoCourseList":
                for (JSONObject course : courses(req.optString("grade"))) {
                    list.put(new JSONObject().put("id", course.getString("id")).put("name", course.getString("name"))
                            .put("icon", base + "img/" + course.getString("icon")));
                }
                res.put("course", list);
                return 0;
            case "getDiscountVideoCourse":
                for (JSONObject course : courses(req.optString("grade"))) {
                    for (JSONObject catalog : items(course.getJSONArray("catalogs"))) {
                        if (catalog.optBoolean("discount")) {
                            list.put(catalog(catalog, user, base).put("courseId", course.getString("id"))
                                    .put("vCnt", catalog.getJSONArray("video").length()));
                        }
                    }
                }
                res.put("course", list);
                return 0;
            case "getVideoList":
                JSONObject course = find(courses(req.optString("grade")), "id", req.optString("course"));
                if (course == null) return ERR_NOT_FOUND;
                for (JSONObject catalog : items(course.getJSONArray("catalogs"))) list.put(catalog(catalog, user, base));
                res.put("course", list);
                return 0;
            case "getAliVodInfo":
                if (user == null) return ERR_NEED_LOGIN;
                course = find(courses(req.optString("grade")), "id", req.optString("course"));
                JSONObject catalog = course == null ? null : find(items(course.getJSONArray("catalogs")), "catalogId", req.optString("catalogId"));
                JSONObject video = catalog == null ? null : find(items(catalog.getJSONArray("video")), "videoId", req.optString("mediaId"));
                if (video == null) return ERR_NOT_FOUND;
                if (video.getInt("isFree") != 1 && !user.mBought.contains(catalog.getString("goodsId"))) return ERR_NEED_PURCHASE;
                res.put("playUrl", base + "media/" + video.getString("videoId") + ".mp4");
                return 0;
            case "reclaimCoupons":
                if (user == null) return ERR_NEED_LOGIN;
                JSONObject kind = find(items(mData.getJSONArray("coupons")), "id", req.optString("couponId"));
                if (kind == null) return ERR_NOT_FOUND;
                boolean had = find(user.mCoupons, "kind", kind.getString("id")) != null;
                for (int i = 0; !had && i < Math.max(1, req.optInt("couponCnt")); i++) {
                    user.mCoupons.add(new JSONObject(kind.toString()).put("kind", kind.getString("id"))
                            .put("id", user.mId + "-" + (user.mCoupons.size() + 1))
                            .put("reclaimDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).put("used", false));
                }
                res.put("reclaimResult", had ? 1 : 0);
                return 0;
            case "getCoupons":
                if (user == null) return ERR_NEED_LOGIN;
                res.put("coupon", new JSONArray(user.mCoupons));
                return 0;
            case "genWeChatPrePayId":
            case "genAliPayOrder":
                if (user == null) return ERR_NEED_LOGIN;
                String goodsId = req.optString("goodsId");
                if (user.mBought.contains(goodsId)) return ERR_PURCHASED;
                JSONObject goods = goods(goodsId);
                if (goods == null) return ERR_NOT_FOUND;
                int amount = goods.getInt("price");
                JSONObject coupon = find(user.mCoupons, "id", req.optString("couponId"));
                if (coupon != null && !coupon.getBoolean("used")) amount = Math.max(0, amount - coupon.getInt("amount"));
                String orderNo = String.format(Locale.US, "%d%04d%04d", System.currentTimeMillis(), user.mId, ++mLastId);
                if (req.optString("cmd").equals("genAliPayOrder")) {
                    res.put("orderString", "app_id=" + APP_ID + "&buyer_id=" + user.mId + "&goods_id=" + encode(goodsId)
                            + "&out_trade_no=" + orderNo + "&subject=" + encode(goods.getString("name"))
                            + String.format(Locale.US, "&total_amount=%d.%02d", amount / 100, amount % 100));
                } else {
                    String prepayId = "wx" + md5(req.optString("sessionId") + orderNo).substring(0, 30);
                    res.put("prepay_id", prepayId).put("nonce_str", req.optString("nonce_str"))
                            .put("sign", md5("appid=" + APP_ID + "&goods_id=" + goodsId + "&nonce_str=" + req.optString("nonce_str")
                                    + "&prepay_id=" + prepayId + "&timestamp=" + req.optString("timestamp") + "&total_fee=" + amount).toUpperCase(Locale.US));
                }
                return 0;
            default:
                return ERR_UNKNOWN_CMD;
        }
    }

    private User user(String type, String openId) {
        User user = mUsers.get(type + "/" + openId);
        if (user == null) {
            user = new User();
            user.mId = ++mLastId;
            mUsers.put(type + "/" + openId, user);
        }
        return user;
    }

    private JSONObject catalog(JSONObject catalog, User user, String base) throws JSONException {
        JSONObject out = new JSONObject(catalog.toString()).put("coverURL", base + "img/" + catalog.getString("coverURL"))
                .put("purchased", user != null && user.mBought.contains(catalog.getString("goodsId")));
        for (JSONObject video : items(out.getJSONArray("video"))) video.put("thumbnail", base + "img/" + video.getString("thumbnail"));
        return out;
    }

    private List<JSONObject> courses(String grade) throws JSONException {
        List<JSONObject> courses = new ArrayList<>();
        for (JSONObject course : items(mData.getJSONArray("courses"))) if (course.getString("grade").equals(grade)) courses.add(course);
        return courses;
    }

    private JSONObject goods(String goodsId) throws JSONException {
        if (goodsId.equals("vip") || goodsId.equals("svip")) {
            return new JSONObject().put("name", goodsId.equals("vip") ? "VIP会员" : "SVIP会员").put("price", mData.getJSONObject("vipPrice").getInt(goodsId));
        }
        for (JSONObject course : items(mData.getJSONArray("courses"))) {
            JSONObject catalog = find(items(course.getJSONArray("catalogs")), "goodsId", goodsId);
            if (catalog != null && !goodsId.isEmpty()) return new JSONObject().put("name", course.getString("name") + " " + catalog.getString("courseName")).put("price", catalog.getInt("price"));
        }
        return null;
    }

    private static List<JSONObject> items(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) if (item.optString(key).equals(value)) return item;
        return null;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
