/*
 * Claims a coupon on a background thread through RedApi and shows the outcome with LoadSir state
 * pages. onCreate reads the coupon id and count from the intent and calls reclaimCoupons. The
 * worker thread sends a result code through MyHandler, and handleMsg, running on the main thread,
 * shows success, an error page or an already-claimed dialog. mReclaimCouponsCmdThread and
 * mCmdHandle are shared between retries and onDestroy, so only one command is in flight at a time
 * and it can be interrupted.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.redsdk.RedApi;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券领取界面
 */
public class CouponsReclaimActivity extends AppCompatActivity {

    private String mCouponId;
    /**
     * The count defaults to 0 when its extra is absent, while mCouponId is null in that case.
     */
    private int mCouponCnt;

    private LoadService mLoadService;

    /**
     * 领取优惠券命令线程
     */
    private Thread mReclaimCouponsCmdThread;

    /**
     * This handle comes from RedApi.getHandle for the current command and is used both to run the
     * command and to interrupt it.
     */
    private int mCmdHandle;

    /**
     * These codes travel in Message.what from the worker thread to handleMsg.
     */
    private final int MSG_ID_RECLAIM_COUPONS_SUCCESS = 0; // 领取优惠券成功
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 1; // 领取优惠券失败(网络错误)
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 2; // 领取优惠券失败(系统正忙)
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 3; // 领取优惠券失败(未知错误)
    private final int MSG_ID_CMD_ALREADY_RECLAIMED = 4; // 该优惠券已领取
    /**
     * 自定义Handler对象
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_reclaim);

        mCouponId = getIntent().getStringExtra("COUPON_ID");
        mCouponCnt = getIntent().getIntExtra("COUPON_CNT", 0);

        // The listener passed to register is the reload action: it shows the loading page and
        // retries. The three error callbacks get empty view hooks.
        mLoadService = LoadSir.getDefault().register(this, v -> {
            mLoadService.showCallback(LoadingCallback.class);
            reclaimCoupons();
        }).setCallBack(NetworkErrorCallback.class, (context, view) -> {

        }).setCallBack(SysBusyCallback.class, (context, view) -> {

        }).setCallBack(UnknownErrorCallback.class, (context, view) -> {

        });

        // This is the first attempt; mReclaimCouponsCmdThread is still null, so no earlier command
        // is interrupted.
        reclaimCoupons();
    }

    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_ID_RECLAIM_COUPONS_SUCCESS: {
                // The content view is restored, then MyCouponsActivity opens and this screen
                // finishes, so it does not stay in the back stack.
                mLoadService.showSuccess();
                startActivity(new Intent(this, MyCouponsActivity.class));
                finish();
                break;
            }
            case MSG_ID_CMD_FAIL_NETWORK_ERROR: {
                mLoadService.showCallback(NetworkErrorCallback.class);
                break;
            }
            case MSG_ID_CMD_FAIL_SYS_BUSY: {
                mLoadService.showCallback(SysBusyCallback.class);
                break;
            }
            case MSG_ID_CMD_FAIL_UNKNOWN_ERROR: {
                mLoadService.showCallback(UnknownErrorCallback.class);
                break;
            }
            case MSG_ID_CMD_ALREADY_RECLAIMED: {
                mLoadService.showSuccess();
                // A message can arrive after finishing has begun, so the dialog is only built
                // while the activity is still live.
                if (!isFinishing()) {
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("提示")
                            .setContentText("你已经领取过了该优惠券")
                            .setConfirmText("立即查看")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                startActivity(new Intent(this, MyCouponsActivity.class));
                                finish();
                            })
                            .setCancelText(getString(R.string.btn_cancel))
                            .setCancelClickListener(sweetAlertDialog -> finish())
                            .show();
                }
                break;
            }
        }
    }

    private void reclaimCoupons() {
        // A retry first interrupts the running command and waits for its thread. This way two
        // commands never run at once, and mCmdHandle is never replaced while a command is still
        // using it. The join blocks the calling thread until the worker returns.
        if (mReclaimCouponsCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mReclaimCouponsCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mCmdHandle = RedApi.getInstance().getHandle();
        mReclaimCouponsCmdThread = new Thread(() -> {
            JSONObject reclaimCmdJson = new JSONObject();
            try {
                reclaimCmdJson.put("cmd", "reclaimCoupons");
                reclaimCmdJson.put("appId", AppConstants.RED_APP_ID);
                reclaimCmdJson.put("sessionId", ((MyApplication) getApplication()).getRedSessionId());
                reclaimCmdJson.put("couponId", mCouponId);
                reclaimCmdJson.put("couponCnt", mCouponCnt);

                // A null result counts as a network failure. Otherwise, errCode 0 with
                // reclaimResult 0 means claimed, errCode 0 with any other reclaimResult means
                // claimed before, and any nonzero errCode means unknown error.
                String cmdInvokeResultStr = RedApi.getInstance().execCommand(mCmdHandle, reclaimCmdJson.toString());
                if (cmdInvokeResultStr == null) {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                } else {
                    JSONObject cmdInvokeResultJson = new JSONObject(cmdInvokeResultStr);
                    int errCode = cmdInvokeResultJson.getInt("errCode");
                    if (errCode == 0) {// 命令执行成功
                        JSONObject cmdResultJson = cmdInvokeResultJson.getJSONObject("cmdResult");
                        int reclaimResult = cmdResultJson.getInt("reclaimResult");
                        if (reclaimResult == 0) {
                            mHandler.sendEmptyMessage(MSG_ID_RECLAIM_COUPONS_SUCCESS);
                        } else {
                            mHandler.sendEmptyMessage(MSG_ID_CMD_ALREADY_RECLAIMED);
                        }
                    } else {
                        mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                    }
                }
            } catch (JSONException e) {
                // A malformed reply, or one missing a field, is reported as an unknown error.
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });
        mReclaimCouponsCmdThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The command is interrupted and its worker joined, so it stops running once the screen is
        // gone; a result it already posted is dropped.
        if (mReclaimCouponsCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mReclaimCouponsCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 自定义Handler
     */
    private static class MyHandler extends Handler {
        /**
         * 弱引用
         */
        private WeakReference<CouponsReclaimActivity> reference;

        /**
         * 构造函数
         *
         * @param activity 活动对象
         */
        MyHandler(CouponsReclaimActivity activity) {
            // The weak reference means a queued message does not keep a destroyed activity alive;
            // once the activity is collected, handleMessage drops the message.
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CouponsReclaimActivity activity = reference.get();
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }
    }
}
