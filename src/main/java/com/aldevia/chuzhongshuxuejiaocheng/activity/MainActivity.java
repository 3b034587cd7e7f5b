/*
 * The launcher: HomeFragment, XueXiBaoFragment and AboutFragment as three pages of a ViewPager with
 * a bottom TabLayout. A completed login marks the course lists stale, and the use-coupon broadcast
 * from CouponsFragment brings the home tab, where courses are bought, to the front. Shown with a
 * course-server session, or on a login from the account tab, it offers the new-user coupon once
 * per install (CouponsAlertDlgActivity).
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.tauth.Tencent;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.CouponReclaimInfo;

public class MainActivity extends AppCompatActivity implements AboutFragment.OnFragmentInteractionListener {

    private ViewPager mViewPager;

    private final BroadcastReceiver mUseCouponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mViewPager.setCurrentItem(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mViewPager = findViewById(R.id.vp_main);
        TabLayout tabLayout = findViewById(R.id.tl_main);
        mViewPager.setAdapter(new TitledPageAdapter(getSupportFragmentManager(),
                new Fragment[]{new HomeFragment(), new XueXiBaoFragment(), new AboutFragment()}, new String[]{
                getString(R.string.main_tab_home), getString(R.string.main_tab_xuexibao), getString(R.string.main_tab_me)}));
        tabLayout.setupWithViewPager(mViewPager);

        ContextCompat.registerReceiver(this, mUseCouponReceiver, new IntentFilter(AppConstants.ACTION_ID_USE_COUPON),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        offerNewUserCoupon();
    }

    @Override
    public void onLoginComplete() {
        VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = true;
        offerNewUserCoupon();
    }

    private void offerNewUserCoupon() {
        SharedPreferences loginInfo = getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE);
        if (((MyApplication) getApplication()).getRedSessionId().isEmpty()
                || loginInfo.getBoolean(AppConstants.SP_LOGIN_INFO_NEW_USER_COUPON_OFFERED, false)) {
            return;
        }
        loginInfo.edit().putBoolean(AppConstants.SP_LOGIN_INFO_NEW_USER_COUPON_OFFERED, true).apply();
        CouponReclaimInfo info = new CouponReclaimInfo();
        info.mId = AppConstants.NEW_USER_COUPON_ID;
        info.mType = CouponReclaimInfo.COUPON_TYPE_NEW_USER_CASH;
        info.mName = AppConstants.NEW_USER_COUPON_NAME;
        info.mAmount = AppConstants.NEW_USER_COUPON_AMOUNT;
        info.mCnt = AppConstants.NEW_USER_COUPON_CNT;
        startActivity(new Intent(this, CouponsAlertDlgActivity.class).putExtra("COUPON_RECLAIM_INFO", info));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ login that AboutFragment starts reports back through this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, ((MyApplication) getApplication()).mQQLoginListener);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUseCouponReceiver);
        super.onDestroy();
    }
}
