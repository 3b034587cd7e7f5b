/*
 * The user's coupons in three CouponsFragment tabs: valid, used and expired. onCreate registers the
 * screen with LoadSir and fetches getCoupons through RedApi on a worker thread, which sorts the
 * reply into the three lists and posts a message code to MyHandler. Failures show their LoadSir
 * pages; -10 asks the user to log in and fetches again after the login.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.tauth.Tencent;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.model.CouponsInfo;
import com.aldevia.chuzhongshuxuejiaocheng.util.ITencentLoginListener;
import com.aldevia.redsdk.RedApi;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsActivity extends AppCompatActivity {

    private final int MSG_ID_GET_COUPONS_SUCCESS = 0;
    private final int MSG_ID_CMD_FAIL_NETWORK_ERROR = 1;
    private final int MSG_ID_CMD_FAIL_SYS_BUSY = 2;
    private final int MSG_ID_CMD_FAIL_UNKNOWN_ERROR = 3;
    private final int MSG_ID_CMD_FAIL_NEED_LOGIN = 4;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LoadService mLoadService;

    private int mCmdHandle = 0;
    private Thread mGetCouponsCmdThread;

    // Filled by the worker thread; ArrayLists because CouponsFragment parcels them.
    private final ArrayList<CouponsInfo> mValidCoupons = new ArrayList<>();
    private final ArrayList<CouponsInfo> mUsedCoupons = new ArrayList<>();
    private final ArrayList<CouponsInfo> mExpiredCoupons = new ArrayList<>();

    private final MyHandler mHandler = new MyHandler(this);

    private final ITencentLoginListener mTencentLoginListener = () -> {
        mLoadService.showCallback(LoadingCallback.class);
        getCoupons();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);

        setTitle(R.string.my_coupons_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mTabLayout = findViewById(R.id.tl_my_coupons);
        mViewPager = findViewById(R.id.vp_my_coupons);

        mLoadService = LoadSir.getDefault().register(this, v -> {
            mLoadService.showCallback(LoadingCallback.class);
            getCoupons();
        }).setCallBack(NetworkErrorCallback.class, (context, view) -> {
        }).setCallBack(SysBusyCallback.class, (context, view) -> {
        }).setCallBack(UnknownErrorCallback.class, (context, view) -> {
        });

        getCoupons();
    }

    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_ID_GET_COUPONS_SUCCESS:
                mViewPager.setAdapter(new TitledPageAdapter(getSupportFragmentManager(), new Fragment[]{
                        CouponsFragment.newInstance(CouponsFragment.COUPON_TYPE_VALID, mValidCoupons),
                        CouponsFragment.newInstance(CouponsFragment.COUPON_TYPE_USED, mUsedCoupons),
                        CouponsFragment.newInstance(CouponsFragment.COUPON_TYPE_EXPIRED, mExpiredCoupons)}, new String[]{
                        getString(R.string.my_coupons_tab_valid), getString(R.string.my_coupons_tab_used),
                        getString(R.string.my_coupons_tab_expired)}));
                mTabLayout.setupWithViewPager(mViewPager);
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
            case MSG_ID_CMD_FAIL_NEED_LOGIN:
                mLoadService.showSuccess();
                if (!isFinishing()) {
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(getString(R.string.login_alert_title))
                            .setContentText(getString(R.string.login_alert_message3))
                            .setConfirmText(getString(R.string.login_alert_button))
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                ((MyApplication) getApplication()).showLoginDlg(mTencentLoginListener);
                            })
                            .setCancelText(getString(R.string.btn_cancel))
                            .setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            })
                            .show();
                }
                break;
        }
    }

    private void getCoupons() {
        if (mGetCouponsCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetCouponsCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mCmdHandle = RedApi.getInstance().getHandle();
        mGetCouponsCmdThread = new Thread(() -> {
            JSONObject reqCmdJson = new JSONObject();
            try {
                reqCmdJson.put("cmd", "getCoupons");
                reqCmdJson.put("appId", AppConstants.RED_APP_ID);
                reqCmdJson.put("sessionId", ((MyApplication) getApplication()).getRedSessionId());

                String execCommandRet = RedApi.getInstance().execCommand(mCmdHandle, reqCmdJson.toString());
                if (execCommandRet == null) {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NETWORK_ERROR);
                    return;
                }
                JSONObject resRetJson = new JSONObject(execCommandRet);
                int errCode = resRetJson.getInt("errCode");
                if (errCode == 0) {
                    mValidCoupons.clear();
                    mUsedCoupons.clear();
                    mExpiredCoupons.clear();
                    JSONArray couponsJsonArray = resRetJson.getJSONObject("cmdResult").getJSONArray("coupon");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (int i = 0; i < couponsJsonArray.length(); i++) {
                        JSONObject couponsJson = couponsJsonArray.getJSONObject(i);
                        CouponsInfo couponsInfo = new CouponsInfo();
                        couponsInfo.mCouponId = couponsJson.getString("id");
                        couponsInfo.mType = couponsJson.getInt("type");
                        couponsInfo.mName = couponsJson.getString("name");
                        couponsInfo.mAmount = couponsJson.getInt("amount");
                        couponsInfo.expireDates = couponsJson.getInt("expireDates");
                        couponsInfo.reclaimDate = couponsJson.getString("reclaimDate");
                        couponsInfo.used = couponsJson.getBoolean("used");

                        if (couponsInfo.used) {
                            mUsedCoupons.add(couponsInfo);
                            continue;
                        }
                        // Valid while the seconds since the reclaim date stay within expireDates
                        // days, the same count VideoCoursePurchaseActivity uses.
                        try {
                            Date startDate = sdf.parse(couponsInfo.reclaimDate);
                            if (startDate != null) {
                                int secondsDiff = (int) ((System.currentTimeMillis() - startDate.getTime()) / 1000);
                                if (secondsDiff <= couponsInfo.expireDates * 24 * 60 * 60) {
                                    mValidCoupons.add(couponsInfo);
                                } else {
                                    mExpiredCoupons.add(couponsInfo);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_ID_GET_COUPONS_SUCCESS);
                } else if (errCode == -5) {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_SYS_BUSY);
                } else if (errCode == -10) {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_NEED_LOGIN);
                } else {
                    mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ID_CMD_FAIL_UNKNOWN_ERROR);
            }
        });
        mGetCouponsCmdThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ login started from the prompt above reports back through this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, ((MyApplication) getApplication()).mQQLoginListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetCouponsCmdThread != null) {
            RedApi.getInstance().interruptCommand(mCmdHandle);
            try {
                mGetCouponsCmdThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<MyCouponsActivity> reference;

        MyHandler(MyCouponsActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyCouponsActivity activity = reference.get();
            if (activity != null) {
                activity.handleMsg(msg);
            }
        }
    }
}
