/*
 * Runs the checkout screen for one course: it shows the course and its prices from the launching
 * intent, loads the user's coupons, and pays through WeChat or Alipay. Each network request runs
 * on its own worker thread through the RedApi command API. Results come back as message codes to a
 * handler, which updates the LoadSir state view and starts the payment SDK. A finished payment,
 * signalled by the Alipay result or by a WeChat broadcast, sets result code 2 and closes the
 * screen. Fields written by the workers, such as the coupon list, WeChat prepay data and the
 * Alipay order string, are read by the handler after the matching message arrives.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.model.CouponsInfo;
import com.aldevia.chuzhongshuxuejiaocheng.util.AliPayResult;
import com.aldevia.chuzhongshuxuejiaocheng.util.ITencentLoginListener;
import com.aldevia.redsdk.RedApi;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the app's swipe-back base activity; all UI work is done in handleMsg and the listeners,
 * and network work is done on the threads started by the get methods.
 */
public class VideoCoursePurchaseActivity extends SwipeBackBaseActivity {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView mIvCourseThumb;
    private TextView mTvCourseName, mTvOriPrice, mTvPrice, mTvPrice1, mTvDiscount, mTvCoupons, mTvServiceAgreement, mTvPrivacyPolicy;
    private RelativeLayout mLayoutCoupons;
    private ImageView mIvCouponIcon;
    private CheckBox mCbAgree;
    private Button mBtnPayByWeChat, mBtnPayByAli;

    private String mCourseName;
    private String mCoverURL;
    private String mGoodsId;
    /**
     * Prices are whole hundredths of the currency unit, read from the intent with 0 as the
     * default; the screen divides them by 100 for display.
     */
    private int mPrice, mOriPrice;

    /**
     * Request code for CouponSelectActivity; onActivityResult matches on it and passes every other
     * request code to the Tencent SDK.
     */
    private final int REQUEST_CODE_SELECT_COUPON = 256;

    /**
     * Message codes for worker results and payment outcomes, all dispatched by handleMsg; their
     * values only need to be distinct.
     */
    private final int MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS = 0;
    private final int MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS = 1;
    private final int MSG_ID_GET_COUPONS_SUCCESS = 2;
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 3;
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 4;
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 5;
    private final int MSG_ID_CMD_FAIL_ALREADY_PURCHASED = 6;
    private final int MSG_ID_CMD_PAY_COMPLETE = 7;
    private final int MSG_ID_ALI_PAY_RESULT = 8;
    private final int MSG_ID_CMD_FAIL_NEED_LOGIN = 9;

    /**
     * Holds the activity only weakly, so a message still queued after the screen is gone does not
     * keep it in memory and is dropped once the activity is collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VideoCoursePurchaseActivity> reference;

        MyHandler(VideoCoursePurchaseActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null here means the activity was already collected, and the message is ignored.
            VideoCoursePurchaseActivity activity = reference.get();
            if (activity != null) activity.handleMsg(msg);
        }
    }

    /**
     * Runs on the thread that built mHandler, which is the thread that constructed the activity,
     * so the UI calls here are made off the worker threads that post the codes.
     */
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS:

                mLoadService.showSuccess();
                // The sign and prepay id were stored by the WeChat worker before it posted this
                // code; the check skips launching WeChat when the screen is already closing.
                if (!isFinishing()) startWeChatPay(mWechatPaySign, mWechatPayPrepayId);
                break;

            case MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS:

                mLoadService.showSuccess();
                // The order string was stored by the Alipay worker before it posted this code.
                if (!isFinishing() && mAliPayOrderString != null) startAliPay(mAliPayOrderString);
                break;

            case MSG_ID_GET_COUPONS_SUCCESS:

                // The list holds only unused coupons that have not expired. The icon is shown only
                // when at least one is left.
                if (mMyCouponsValid.isEmpty()) mTvCoupons.setText("无可用优惠券");
                else {

                    mTvCoupons.setText("有可用优惠券");
                    mIvCouponIcon.setVisibility(View.VISIBLE);
                }

                mLoadService.showSuccess();
                break;

            case MSG_ID_CMD_FAIL_NETWORK_ERROR:

                mLoadService.showCallback(NetworkErrorCallback.class);
                break;

            case MSG_ID_CMD_FAIL_SYS_BUSY:

                mLoadService.showCallback(SysBusyCallback.class);
                break;

            case MSG_ID_CMD_FAIL_UNKNOWN_ERROR:

                mLoadService.showCallback(UnknownErrorCallback.class);
                break;

            case MSG_ID_CMD_FAIL_ALREADY_PURCHASED:

                if (!isFinishing()) {

                    mLoadService.showSuccess();
                    showAlreadyPurchasedPrompt();
                }

                break;

            case MSG_ID_CMD_PAY_COMPLETE:

                // Result code 2 tells the launching screen that the purchase went through.
                setResult(2);
                finish();
                break;

            case MSG_ID_ALI_PAY_RESULT:

                // msg.obj is the map returned by PayTask.payV2, posted by the thread that
                // startAliPay starts.
                @SuppressWarnings("unchecked") AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);

                String resultInfo = aliPayResult.getResult();
                String resultStatus = aliPayResult.getResultStatus();

                // Only status "9000" is acted on; any other status shows nothing and leaves the
                // screen open for another try.
                if (TextUtils.equals(resultStatus, "9000")) {

                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(MSG_ID_CMD_PAY_COMPLETE);
                }

                break;

            case MSG_ID_CMD_FAIL_NEED_LOGIN:

                mLoadService.showSuccess();

                if (!isFinishing()) {

                    // Sent when the coupon request returns errCode -10. Confirm opens the app's
                    // login dialog, whose listener reloads the coupons after login; cancel closes
                    // the screen.
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(getString(R.string.login_alert_title))
                            .setContentText("请先登录再购买课程！")
                            .setConfirmText(getString(R.string.login_alert_button))
                            .setConfirmClickListener(sweetAlertDialog -> {

                                sweetAlertDialog.dismissWithAnimation();
                                ((MyApplication) getApplication()).showLoginDlg(mTencentLoginListener);

                            })
                            .setCancelText(getString(R.string.btn_cancel))
                            .setCancelClickListener(sweetAlertDialog -> {

                                sweetAlertDialog.dismissWithAnimation();
                                // Cancel ends the purchase screen without setting a result.
                                finish();

                            })
                            .show();
                }

                break;
        }
    }

    /**
     * Built during field initialisation, before onCreate, so its looper is that of the thread
     * constructing the activity.
     */
    private MyHandler mHandler = new MyHandler(this);

    private final int PAY_TYPE_WECHAT = 0;
    private final int PAY_TYPE_ALI = 1;

    private MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Registered in onCreate and unregistered in onDestroy; it reacts only to the
     * WeChat-pay-success action, and turns it into the same completion message that Alipay success
     * uses.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // Checking for null first avoids a NullPointerException when a broadcast has no
            // action.
            if (intentAction != null && intentAction.equals(AppConstants.ACTION_ID_WECHAT_PAY_SUCCESS)) {

                //微信支付成功
                mHandler.sendEmptyMessage(MSG_ID_CMD_PAY_COMPLETE);
            }
        }
    }

    private LoadService mLoadService;

    /**
     * Handle of the running payment command. WeChat and Alipay requests share it, so starting
     * either kind replaces the handle that onDestroy interrupts.
     */
    private int mCmdHandle = 0;
    private int mGetCouponsCmdHandle = 0;
    /**
     * Kept so that a new request can interrupt and join the previous worker of the same kind
     * before starting another one.
     */
    private Thread mGetMyCouponsCmdThread;
    private Thread mGetWechatPrePayIdCmdThread;
    private Thread mGetAliPayOrderInfoCmdThread;

    /**
     * Set only where declared, so the LoadSir reload listener takes the coupon branch unless this
     * changes.
     */
    private boolean isGettingCoupons = true;

    /**
     * The timestamp is set on the main thread before the WeChat request starts, then sent to the
     * server and used again in PayReq, so both carry the same value; the nonce is replaced with
     * the one the server returns.
     */
    private String mWechatPaySign, mWechatPayTimestamp, mWechatPayPrepayId, mWechatPayNonceStr;

    private String mAliPayOrderString;

    /**
     * Filled by the coupon worker with unused coupons that have not expired; mSelectedCoupon
     * indexes into it.
     */
    private List<CouponsInfo> mMyCouponsValid = new ArrayList<>();

    /**
     * Index into mMyCouponsValid of the chosen coupon, or -1 for none; set from
     * CouponSelectActivity's result.
     */
    private int mSelectedCoupon = -1;

    /**
     * Records which payment the LoadSir reload listener repeats after an error screen.
     */
    private int mPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course_purchase);

        // Makes the status bar transparent and lets the layout draw beneath it, with stable
        // insets.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(systemUiFlags);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.tv_toolbar_title);
        mIvCourseThumb = findViewById(R.id.iv_video_course_thumb);
        mTvCourseName = findViewById(R.id.tv_video_course_purchase_course_name);
        mLayoutCoupons = findViewById(R.id.layout_video_course_purchase_coupons);
        mIvCouponIcon = findViewById(R.id.tv_video_course_purchase_coupon_icon);
        mTvCoupons = findViewById(R.id.tv_video_course_purchase_coupon);
        mTvOriPrice = findViewById(R.id.tv_video_course_purchase_ori_price);
        mTvPrice = findViewById(R.id.tv_video_course_purchase_price);
        mTvPrice1 = findViewById(R.id.tv_video_course_purchase_price1);
        mTvDiscount = findViewById(R.id.tv_video_course_purchase_discount);
        mTvServiceAgreement = findViewById(R.id.tv_video_course_purchase_service_agreement);
        mTvPrivacyPolicy = findViewById(R.id.tv_video_course_purchase_privacy_policy);
        mCbAgree = findViewById(R.id.cb_video_course_purchase_agree);
        mBtnPayByWeChat = findViewById(R.id.btn_video_course_purchase_pay_by_wechat);
        mBtnPayByAli = findViewById(R.id.btn_video_course_purchase_pay_by_ali);


        // A missing PRICE or ORI_PRICE extra reads as 0, which shows as 0.00.
        mCourseName = getIntent().getStringExtra("COURSE_NAME");
        mCoverURL = getIntent().getStringExtra("COURSE_COVER");
        mPrice = getIntent().getIntExtra("PRICE", 0);
        mOriPrice = getIntent().getIntExtra("ORI_PRICE", 0);
        mGoodsId = getIntent().getStringExtra("GOODS_ID");

        mToolbarTitle.setText("立即购买");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (mCoverURL != null && mCoverURL.length() > 0) {
            Glide.with(this).load(mCoverURL).into(mIvCourseThumb);
        }

        mTvCourseName.setText(mCourseName);
        // Example: ORI_PRICE 2990 and PRICE 1990 show 29.90, ￥19.90, ￥29.90 and a discount of
        // -￥10.00.
        mTvOriPrice.setText(String.format(Locale.getDefault(), "%.2f", mOriPrice * 1.0f / 100));
        mTvPrice.setText(String.format(Locale.getDefault(), "￥%.2f", mPrice * 1.0f / 100));
        mTvPrice1.setText(String.format(Locale.getDefault(), "￥%.2f", mOriPrice * 1.0f / 100));
        // The discount is the original price minus the price, so it shows a negative amount after
        // the minus sign when PRICE is greater than ORI_PRICE.
        mTvDiscount.setText(String.format(Locale.getDefault(), "-￥%.2f", (mOriPrice - mPrice) * 1.0f / 100));

        mTvServiceAgreement.setOnClickListener(mOnClickListener);
        mTvPrivacyPolicy.setOnClickListener(mOnClickListener);
        mBtnPayByWeChat.setOnClickListener(mOnClickListener);
        mBtnPayByAli.setOnClickListener(mOnClickListener);
        mLayoutCoupons.setOnClickListener(mOnClickListener);

        // Not exported, so only broadcasts sent from inside the app reach this receiver.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_ID_WECHAT_PAY_SUCCESS);
        // ContextCompat applies the export flag on newer platforms; the receiver is removed in
        // onDestroy.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The listener runs when the user taps retry on a LoadSir error view. It shows loading,
        // then repeats either the coupon fetch or the last payment request with the currently
        // selected coupon.
        mLoadService = LoadSir.getDefault().register(this, view -> {

            mLoadService.showCallback(LoadingCallback.class);
            if (isGettingCoupons) getMyCoupons();
            else {

                // An empty coupon id is sent when no coupon is chosen; the WeChat retry keeps the
                // timestamp from the earlier click but makes a new nonce.
                String couponId = "";
                if (mSelectedCoupon != -1) couponId = mMyCouponsValid.get(mSelectedCoupon).mCouponId;
                if (mPayType == PAY_TYPE_WECHAT) getWeChatPrePayId(mGoodsId, couponId, getRandomString(16));
                else if (mPayType == PAY_TYPE_ALI) getAliPayOrderInfo(mGoodsId, couponId);
            }

        }).setCallBack(NetworkErrorCallback.class, (context, view) -> {}).setCallBack(SysBusyCallback.class, (context, view) -> {}).setCallBack(UnknownErrorCallback.class, (context, view) -> {});
        // Starts on the content view; the coupon fetch below runs without showing the loading
        // view.
        mLoadService.showSuccess();

        // Coupons load at once so the coupon row and the prompt before paying can use the list.
        getMyCoupons();
    }

    /**
     * Shown when the server returns errCode -16 for either payment request; the only button closes
     * the screen.
     */
    private void showAlreadyPurchasedPrompt() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.info_title))
                .setContentText("你已经购买课程，无需重复购买")
                .setConfirmText(getString(R.string.btn_ok))
                .setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismissWithAnimation();
                    finish();
                })
                .show();
    }

    /**
     * Starts a worker that sends the getCoupons command and rebuilds mMyCouponsValid. It posts a
     * success, need-login or error code to the handler.
     */
    private void getMyCoupons() {

        // An earlier coupon request is interrupted and joined first, so two workers never fill the
        // list at once; the join blocks the caller until that worker returns.
        if (mGetMyCouponsCmdThread != null) {

            RedApi.getInstance().interruptCommand(mGetCouponsCmdHandle);
            try {
                mGetMyCouponsCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Each request takes a fresh handle from RedApi, which interruptCommand uses to cancel
        // that command.
        mGetCouponsCmdHandle = RedApi.getInstance().getHandle();
        mGetMyCouponsCmdThread = new Thread(() -> {

            JSONObject reqCmdJson = new JSONObject();

            try {

                reqCmdJson.put("cmd", "getCoupons");
                reqCmdJson.put("appId", AppConstants.RED_APP_ID);
                // The session id comes from the application object here, while the payment
                // requests read it from shared preferences.
                reqCmdJson.put("sessionId", ((MyApplication) getApplication()).getRedSessionId());

                String execCommandRet = RedApi.getInstance().execCommand(mGetCouponsCmdHandle, reqCmdJson.toString());
                // A null reply from execCommand is treated as a network failure.
                if (execCommandRet == null) mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                else {

                    JSONObject resRetJson = new JSONObject(execCommandRet);
                    int errCode = resRetJson.getInt("errCode");

                    if (errCode == 0) {

                        // The list is cleared only on errCode 0, so a failed reload keeps the
                        // coupons from the last good fetch.
                        mMyCouponsValid.clear();

                        JSONObject cmdResultJson = resRetJson.getJSONObject("cmdResult");
                        JSONArray couponsJsonArray = cmdResultJson.getJSONArray("coupon");

                        for (int i = 0; i < couponsJsonArray.length(); i++) {

                            CouponsInfo couponsInfo = new CouponsInfo();

                            JSONObject couponsJson = couponsJsonArray.getJSONObject(i);
                            couponsInfo.mCouponId = couponsJson.getString("id");
                            couponsInfo.mType = couponsJson.getInt("type");
                            couponsInfo.mName = couponsJson.getString("name");
                            couponsInfo.mAmount = couponsJson.getInt("amount");
                            couponsInfo.expireDates = couponsJson.getInt("expireDates");
                            couponsInfo.reclaimDate = couponsJson.getString("reclaimDate");
                            couponsInfo.used = couponsJson.getBoolean("used");

                            // Used coupons are skipped. An unused coupon is kept only if its
                            // reclaim date parses and the time since that date is within its
                            // expiry days.
                            if (!couponsInfo.used) {

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                try {

                                    Date startDate = sdf.parse(couponsInfo.reclaimDate);
                                    Date nowDate = new Date(System.currentTimeMillis());
                                    if (startDate != null) {

                                        // Despite its name, this value is in seconds, the elapsed
                                        // time between the reclaim date at local midnight and now.
                                        int daysDiff = (int) ((nowDate.getTime() - startDate.getTime()) / 1000);

                                        // Example: expireDates 7 allows 604800 seconds, so a
                                        // coupon reclaimed 3 days ago, about 259200 seconds, is
                                        // kept. A reclaim date in the future gives a negative
                                        // difference and is also kept.
                                        if (daysDiff <= couponsInfo.expireDates * 24 * 60 * 60) mMyCouponsValid.add(couponsInfo);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Sent after the loop even when no coupon passed; handleMsg then shows the
                        // no-coupon text.
                        mHandler.sendEmptyMessage(MSG_ID_GET_COUPONS_SUCCESS);
                    } else if (errCode == -10) mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NEED_LOGIN);
                    else mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }

            } catch (JSONException e) {

                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });
        mGetMyCouponsCmdThread.start();
    }

    /**
     * Starts a worker that asks the server for a WeChat prepay id for the goods and coupon. It
     * stores the prepay id, sign and nonce, then posts the success, already-purchased or error
     * code.
     */
    private void getWeChatPrePayId(String goodsId, String couponId, String nonceStr) {

        mLoadService.showCallback(LoadingCallback.class);

        if (mGetWechatPrePayIdCmdThread != null) {

            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetWechatPrePayIdCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Replaces the shared payment handle; an Alipay worker still running keeps its old handle
        // and is no longer reachable through it.
        mCmdHandle = RedApi.getInstance().getHandle();
        mGetWechatPrePayIdCmdThread = new Thread(() -> {

            JSONObject reqCmdJson = new JSONObject();

            try {

                // The session id is read from shared preferences, defaulting to an empty string
                // when none is stored.
                SharedPreferences sharedPreferences = VideoCoursePurchaseActivity.this.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE);
                String sessionId = sharedPreferences.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");

                reqCmdJson.put("cmd", "genWeChatPrePayId");
                reqCmdJson.put("sessionId", sessionId);
                reqCmdJson.put("appId", AppConstants.RED_APP_ID);
                reqCmdJson.put("goodsId", goodsId);
                reqCmdJson.put("couponId", couponId);
                reqCmdJson.put("nonce_str", nonceStr);
                // Read on the worker, but set on the main thread by the click handler before this
                // method runs.
                reqCmdJson.put("timestamp", mWechatPayTimestamp);

                String execCommandRet = RedApi.getInstance().execCommand(mCmdHandle, reqCmdJson.toString());
                if (execCommandRet == null) mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                else {

                    JSONObject resRetJson = new JSONObject(execCommandRet);
                    int errCode = resRetJson.getInt("errCode");

                    // errCode -16 means the course is already bought; any other non-zero code
                    // shows the unknown-error view.
                    if (errCode == 0) {

                        mWechatPayPrepayId = resRetJson.getJSONObject("cmdResult").getString("prepay_id");
                        mWechatPaySign = resRetJson.getJSONObject("cmdResult").getString("sign");
                        mWechatPayNonceStr = resRetJson.getJSONObject("cmdResult").getString("nonce_str");
                        mHandler.sendEmptyMessage(MSG_ID_GET_WECHAT_PREPAY_ID_SUCCESS);
                    } else if (errCode == -16) mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_ALREADY_PURCHASED);
                    else mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }

            } catch (JSONException e) {

                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });
        mGetWechatPrePayIdCmdThread.start();
    }

    /**
     * Same flow as the WeChat request, but the genAliPayOrder command has no nonce or timestamp
     * and returns one signed order string.
     */
    private void getAliPayOrderInfo(String goodsId, String couponId) {

        mLoadService.showCallback(LoadingCallback.class);

        if (mGetAliPayOrderInfoCmdThread != null) {

            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetAliPayOrderInfoCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mCmdHandle = RedApi.getInstance().getHandle();
        mGetAliPayOrderInfoCmdThread = new Thread(() -> {

            JSONObject reqCmdJson = new JSONObject();

            try {

                SharedPreferences sharedPreferences = VideoCoursePurchaseActivity.this.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE);
                String sessionId = sharedPreferences.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");

                reqCmdJson.put("cmd", "genAliPayOrder");
                reqCmdJson.put("sessionId", sessionId);
                reqCmdJson.put("appId", AppConstants.RED_APP_ID);
                reqCmdJson.put("goodsId", goodsId);
                reqCmdJson.put("couponId", couponId);

                String execCommandRet = RedApi.getInstance().execCommand(mCmdHandle, reqCmdJson.toString());
                if (execCommandRet == null) mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                else {

                    JSONObject resRetJson = new JSONObject(execCommandRet);
                    int errCode = resRetJson.getInt("errCode");

                    if (errCode == 0) {

                        // Stored for handleMsg, which passes it to startAliPay once the success
                        // code arrives.
                        mAliPayOrderString = resRetJson.getJSONObject("cmdResult").getString("orderString");
                        mHandler.sendEmptyMessage(MSG_ID_GET_ALIPAY_ORDER_STRING_SUCCESS);
                    } else if (errCode == -16) mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_ALREADY_PURCHASED);
                    else mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }

            } catch (JSONException e) {

                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });
        mGetAliPayOrderInfoCmdThread.start();
    }

    /**
     * Builds a PayReq from the server's prepay id, sign and nonce and the timestamp sent in the
     * request, and hands it to the WeChat app. The outcome arrives later as the success broadcast.
     */
    private void startWeChatPay(String sign, String prepayId) {

        IWXAPI weChatApi = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID);
        PayReq payReq = new PayReq();

        payReq.appId = AppConstants.WEAPP_ID;
        payReq.partnerId = AppConstants.WEPAY_PARTNER_ID;
        payReq.prepayId = prepayId;
        // Fixed package value used by WeChat app payments; it must match what the server signed.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = mWechatPayNonceStr;
        payReq.timeStamp = mWechatPayTimestamp;
        payReq.sign = sign;

        // Both results are only logged; a failed check or send leaves the screen on its content
        // view with no message.
        boolean checkArgsRet = payReq.checkArgs();
        boolean sendReqRet = weChatApi.sendReq(payReq);

        Log.d("pay", "checkArgsRet:" + checkArgsRet);
        Log.d("pay", "sendReqRet:" + sendReqRet);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
     * is posted back to the handler.
     */
    private void startAliPay(String orderString) {

        Runnable payRunnable = () -> {

            PayTask alipay = new PayTask(VideoCoursePurchaseActivity.this);
            // The second argument asks the Alipay SDK to show its loading view while paying.
            Map<String, String> payResult = alipay.payV2(orderString, true);
            Log.i("msp", payResult.toString());

            Message msg = new Message();
            msg.what = MSG_ID_ALI_PAY_RESULT;
            msg.obj = payResult;
            // The map goes in msg.obj; handleMsg casts it back to a map of strings.
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * One listener serves both pay buttons, the agreement and privacy links and the coupon row,
     * telling them apart by identity. Paying requires the agreement checkbox.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view == mBtnPayByWeChat) {

                if (mCbAgree.isChecked()) {

                    // When coupons are available but none is chosen, the user is asked first.
                    // Confirm opens the coupon picker and cancel pays without a coupon.
                    if (mSelectedCoupon == -1 && !mMyCouponsValid.isEmpty()) {

                        new SweetAlertDialog(VideoCoursePurchaseActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("温馨提示")
                                .setContentText("您有可用的现金券，确定不使用吗？")
                                .setConfirmText("去选择")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    sweetAlertDialog.dismissWithAnimation();
                                    // The list may be refilled by a coupon reload while the dialog
                                    // is open, so it is checked again before opening the picker.
                                    if (!mMyCouponsValid.isEmpty()) {

                                        Intent couponIntent = new Intent(VideoCoursePurchaseActivity.this, CouponSelectActivity.class);
                                        // The cast relies on mMyCouponsValid being an ArrayList of
                                        // Parcelable CouponsInfo, as created in the field
                                        // declaration.
                                        couponIntent.putParcelableArrayListExtra("COUPONS", (ArrayList<? extends Parcelable>) mMyCouponsValid);
                                        couponIntent.putExtra("SELECTED_COUPON", mSelectedCoupon);
                                        startActivityForResult(couponIntent, REQUEST_CODE_SELECT_COUPON);
                                    } else Toast.makeText(VideoCoursePurchaseActivity.this, "没有可用的优惠券", Toast.LENGTH_SHORT).show();

                                })
                                .setCancelText("不使用")
                                .setCancelClickListener(sweetAlertDialog -> {

                                    sweetAlertDialog.dismissWithAnimation();
                                    mPayType = PAY_TYPE_WECHAT;
                                    mWechatPayTimestamp = getTimeStamp();
                                    // The timestamp is set just above, before the worker starts,
                                    // so the request and the later PayReq share it.
                                    String couponId = mSelectedCoupon == -1 ? "" : mMyCouponsValid.get(mSelectedCoupon).mCouponId;
                                    getWeChatPrePayId(mGoodsId, couponId, getRandomString(16));
                                })
                                .show();

                    } else {

                        // Reached with a coupon already chosen, or with no coupons available; each
                        // click makes a new nonce and timestamp.
                        mPayType = PAY_TYPE_WECHAT;
                        mWechatPayTimestamp = getTimeStamp();
                        String couponId = mSelectedCoupon == -1 ? "" : mMyCouponsValid.get(mSelectedCoupon).mCouponId;
                        getWeChatPrePayId(mGoodsId, couponId, getRandomString(16));
                    }

                } else Toast.makeText(VideoCoursePurchaseActivity.this, "请先同意服务协议和隐私声明再使用本软件", Toast.LENGTH_SHORT).show();


            } else if (view == mBtnPayByAli) {

                if (mCbAgree.isChecked()) {

                    if (mSelectedCoupon == -1 && !mMyCouponsValid.isEmpty()) {

                        new SweetAlertDialog(VideoCoursePurchaseActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("温馨提示")
                                .setContentText("您有可用的现金券，确定不使用吗？")
                                .setConfirmText("去选择")
                                .setConfirmClickListener(sweetAlertDialog -> {

                                    sweetAlertDialog.dismissWithAnimation();
                                    if (!mMyCouponsValid.isEmpty()) {

                                        Intent couponIntent = new Intent(VideoCoursePurchaseActivity.this, CouponSelectActivity.class);
                                        couponIntent.putParcelableArrayListExtra("COUPONS", (ArrayList<? extends Parcelable>) mMyCouponsValid);
                                        couponIntent.putExtra("SELECTED_COUPON", mSelectedCoupon);
                                        startActivityForResult(couponIntent, REQUEST_CODE_SELECT_COUPON);
                                    } else Toast.makeText(VideoCoursePurchaseActivity.this, "没有可用的优惠券", Toast.LENGTH_SHORT).show();

                                })
                                .setCancelText("不使用")
                                .setCancelClickListener(sweetAlertDialog -> {

                                    sweetAlertDialog.dismissWithAnimation();
                                    // Recorded so the LoadSir retry repeats an Alipay request
                                    // instead of WeChat.
                                    mPayType = PAY_TYPE_ALI;
                                    String couponId = mSelectedCoupon == -1 ? "" : mMyCouponsValid.get(mSelectedCoupon).mCouponId;
                                    getAliPayOrderInfo(mGoodsId, couponId);
                                })
                                .show();

                    } else {

                        // Same direct path as WeChat, without a timestamp or nonce.
                        mPayType = PAY_TYPE_ALI;
                        String couponId = mSelectedCoupon == -1 ? "" : mMyCouponsValid.get(mSelectedCoupon).mCouponId;
                        getAliPayOrderInfo(mGoodsId, couponId);
                    }

                } else Toast.makeText(VideoCoursePurchaseActivity.this, "请先同意服务协议和隐私声明再使用本软件", Toast.LENGTH_SHORT).show();

            } else if (view == mTvServiceAgreement) {

                // The agreement and privacy pages open in the app's web view activity, given a
                // title and address as extras.
                startActivity(new Intent(VideoCoursePurchaseActivity.this, RedWebViewActivity.class)
                        .putExtra("TITLE", "用户服务协议")
                        .putExtra("URL", "http://server.example/agreement_czsx.html"));

            } else if (view == mTvPrivacyPolicy) {

                startActivity(new Intent(VideoCoursePurchaseActivity.this, RedWebViewActivity.class)
                        .putExtra("TITLE", "隐私声明")
                        .putExtra("URL", "http://server.example/privacy.html"));

            } else if (view == mLayoutCoupons) {

                // Opens the picker with the current selection so it can be shown as chosen; with
                // an empty list only a toast appears.
                if (!mMyCouponsValid.isEmpty()) {

                    Intent intent = new Intent(VideoCoursePurchaseActivity.this, CouponSelectActivity.class);
                    intent.putParcelableArrayListExtra("COUPONS", (ArrayList<? extends Parcelable>) mMyCouponsValid);
                    intent.putExtra("SELECTED_COUPON", mSelectedCoupon);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
                } else Toast.makeText(VideoCoursePurchaseActivity.this, "没有可用的优惠券", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds a string of the given length from the 62 letters and digits, used as the WeChat
     * nonce.
     */
    private String getRandomString(int length) {

        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer stringBuffer = new StringBuffer();
        // Math.round of a random value in [0, 61) gives an index from 0 to 61; for example 0.5
        // times 61 is 30.5, which rounds to 31, the sixth uppercase letter, F.
        for (int i = 0; i < length; i++) stringBuffer.append(str.charAt((int) Math.round(Math.random() * (61))));

        return stringBuffer.toString();
    }

    /**
     * Returns seconds since the epoch, shifted by 28800 seconds, as a decimal string; the value
     * goes to the server and into PayReq.
     */
    private String getTimeStamp() {

        // Example: 1000000 ms gives 1000 s, plus 28800, which is the string "29800".
        long time = System.currentTimeMillis() / 1000 + 8 * 60 * 60;//秒级时间戳再加8小时
        String retStr = time + "";
        return retStr;
    }

    /**
     * The toolbar's up arrow closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Interrupts and joins any payment worker before the activity goes, and removes the receiver.
     * Both joins block the main thread until the commands return.
     */
    @Override
    protected void onDestroy() {

        // Both blocks interrupt the same shared handle, that of the most recent payment request.
        if (mGetWechatPrePayIdCmdThread != null) {

            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetWechatPrePayIdCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mGetAliPayOrderInfoCmdThread != null) {

            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetAliPayOrderInfoCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The field is cleared so the receiver cannot be unregistered twice.
        if (mBroadcastReceiver != null) {

            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Called by the login listener after a successful login; shows loading and reloads the
     * coupons, since the earlier fetch failed for lack of a session.
     */
    private void retryGetResource() {

        mLoadService.showCallback(LoadingCallback.class);
        getMyCoupons();
    }

    /**
     * Passed to the application's login dialog from the need-login prompt.
     */
    private ITencentLoginListener mTencentLoginListener = this::retryGetResource;

    /**
     * Handles two sources: the coupon picker's result, and every other request code, which is
     * passed to the Tencent SDK with the application's QQ login listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current selection and prices unchanged.
        if (requestCode == REQUEST_CODE_SELECT_COUPON) {

            if (resultCode == RESULT_OK) {

                // The picker returns an index into the same list it was given, or -1 to pay
                // without a coupon.
                mSelectedCoupon = data.getIntExtra("SELECTED_COUPON", -1);
                if (mSelectedCoupon == -1) {

                    mTvCoupons.setText("不使用优惠券");
                    mTvPrice.setText(String.format(Locale.getDefault(), "￥%.2f", mPrice * 1.0f / 100));

                } else {

                    mTvCoupons.setText(String.format(Locale.getDefault(), "-￥%.2f", mMyCouponsValid.get(mSelectedCoupon).mAmount * 1.0f / 100));
                    // The shown price never falls below zero. Example: price 1990 with a 3000
                    // coupon gives max(0, -1010) = 0, shown as ￥0.00; with a 500 coupon it shows
                    // ￥14.90.
                    mTvPrice.setText(String.format(Locale.getDefault(), "￥%.2f", Math.max(0, mPrice - mMyCouponsValid.get(mSelectedCoupon).mAmount) * 1.0f / 100));
                }

                // The icon is hidden once the user has made any choice in the picker, including
                // choosing no coupon.
                mIvCouponIcon.setVisibility(View.GONE);
            }
        } else Tencent.onActivityResultData(requestCode, resultCode, data, ((MyApplication) getApplication()).mQQLoginListener);
    }
}
