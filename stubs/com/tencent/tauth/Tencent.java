/*
 * Stands in for the QQ open SDK's Tencent, without QQ: login signs in one stand-in account at once
 * (answered on the main thread), and the session is valid from setAccessToken until it expires or
 * logout.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.Map;

public class Tencent {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpiresAt;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
    }

    /**
     * Signs in at once with a fixed answer and never opens QQ or a login page, unlike the SDK.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject(Map.of("openid", "STANDIN_QQ_OPENID",
                "access_token", "STANDIN_TOKEN_" + mAppId, "expires_in", "7776000"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public QQToken getQQToken() {
        return new QQToken(mAppId, mOpenId, mAccessToken);
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
        mExpiresAt = 0;
    }

    /**
     * Always returns false and never calls the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
