/*
 * The WeChat SDK's payment callback screen: a successful PayResp becomes the
 * ACTION_ID_WECHAT_PAY_SUCCESS broadcast that VideoCoursePurchaseActivity waits for. It finishes
 * at once.
 */
package com.aldevia.chuzhongshuxuejiaocheng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;

/**
 * Same shape as the login callback screen: handleIntent delivers the payment result to onResp, and
 * finish follows right after in both onCreate and onNewIntent.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused when an already running screen receives a new callback through
     * onNewIntent.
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
        // Keeps getIntent in step with the callback that is being handled.
        setIntent(intent);
        mApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both the command type and errCode 0 must match. A failed or cancelled payment sends
        // nothing, so the listener only ever hears of success.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            // setPackage limits delivery to receivers inside this app's own package.
            sendBroadcast(new Intent(AppConstants.ACTION_ID_WECHAT_PAY_SUCCESS).setPackage(getPackageName()));
        }
    }
}
