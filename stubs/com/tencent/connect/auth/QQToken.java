/*
 * Stands in for the QQ open SDK's QQToken: the app id, open id and access token of a QQ session.
 */
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public final String openId;
    public final String accessToken;

    public QQToken(String appId, String openId, String accessToken) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
