/*
 * The WeChat SDK's login callback screen: a successful SendAuth.Resp starts the course-server
 * login of type 2 with the auth code through MyApplication. It finishes at once.
 */
package com.aldevia.chuzhongshuxuejiaocheng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;

/**
 * Implements IWXAPIEventHandler so that mApi.handleIntent can hand the parsed WeChat request or
 * response back to this object's onReq or onResp. The screen has no layout of its own.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first on this instance.
     */
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID);
        mApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent returns this newest callback, not
        // the one the screen was created with.
        setIntent(intent);
        mApi.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth response with ERR_OK goes on. Cancelled or denied logins and other response
        // types are dropped without a message. AccountTest calls this directly and expects the
        // server's WeChat account to be logged in.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ((MyApplication) getApplication()).loginToRedServer(2, ((SendAuth.Resp) baseResp).code, "", "");
        }
    }
}
