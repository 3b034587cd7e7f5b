/*
 * Stands in for the QQ open SDK's UserInfo: the profile of the stand-in QQ account, whose avatar is
 * an image of the course server stand-in. Answers on the main thread; without a token, an error.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (mToken == null || mToken.accessToken == null) {
            handler.post(() -> listener.onError(new UiError(-1, "未登录QQ", null)));
            return;
        }
        JSONObject response = new JSONObject(Map.of("nickname", "演示用户", "figureurl_qq_1",
                System.getProperty("red.server.url", "http://127.0.0.1:8642/") + "img/avatar.png"));
        handler.post(() -> listener.onComplete(response));
    }
}
