/*
 * Shows a coupon offer as a dialog-style screen: it reads a serialized CouponReclaimInfo from the
 * launching intent, fills in a type label, count and amount, and makes the content panel square
 * once its width is known. Closing only finishes the screen. Reclaiming hands the coupon id and
 * count to CouponsReclaimActivity and then finishes this screen.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.CouponReclaimInfo;

import java.util.Locale;

public class CouponsAlertDlgActivity extends AppCompatActivity {

    private RelativeLayout mLayoutCouponsContent;
    private TextView mTvCouponName;
    private TextView mTvCouponCnt;
    private TextView mTvCouponAmount;
    private ImageButton mBtnReclaim;
    private ImageButton mBtnClose;

    private CouponReclaimInfo mCouponReclaimInfo;

    /**
     * One listener serves both buttons and tells them apart by identity. It reads
     * mCouponReclaimInfo, which onCreate sets before any click can arrive.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBtnClose) {
                finish();
            } else if (v == mBtnReclaim) {
                Intent reclaimCouponsIntent = new Intent(CouponsAlertDlgActivity.this, CouponsReclaimActivity.class);
                reclaimCouponsIntent.putExtra("COUPON_ID", mCouponReclaimInfo.mId);
                reclaimCouponsIntent.putExtra("COUPON_CNT", mCouponReclaimInfo.mCnt);
                startActivity(reclaimCouponsIntent);
                // Finishing right after startActivity removes the offer, so backing out of the
                // reclaim screen does not return here.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_alert_dlg);

        mLayoutCouponsContent = findViewById(R.id.layout_coupons_reclaim_content);
        mTvCouponName = findViewById(R.id.tv_coupons_reclaim_coupon_name);
        mTvCouponCnt = findViewById(R.id.tv_coupons_reclaim_coupon_cnt);
        mTvCouponAmount = findViewById(R.id.tv_coupons_reclaim_coupon_amount);
        mBtnReclaim = findViewById(R.id.btn_coupons_reclaim_now);
        mBtnClose = findViewById(R.id.btn_coupons_reclaim_close);

        // This extra is required: if it is missing, this is null and the mType read below throws.
        mCouponReclaimInfo = (CouponReclaimInfo) getIntent().getSerializableExtra("COUPON_RECLAIM_INFO");

        mLayoutCouponsContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs only once, because the setLayoutParams
                // call below requests a new layout that would otherwise trigger it again.
                mLayoutCouponsContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams couponsContentLayoutParams = mLayoutCouponsContent.getLayoutParams();
                // The height copies the measured width, so the panel is square whatever the screen
                // width.
                couponsContentLayoutParams.height = mLayoutCouponsContent.getMeasuredWidth();
                mLayoutCouponsContent.setLayoutParams(couponsContentLayoutParams);
            }
        });

        // Only the three known coupon types have a label; any other type keeps the layout's
        // default text.
        if (mCouponReclaimInfo.mType == CouponReclaimInfo.COUPON_TYPE_VIP_CASH) {
            mTvCouponName.setText("会员专享");
        } else if (mCouponReclaimInfo.mType == CouponReclaimInfo.COUPON_TYPE_SVIP_CASH) {
            mTvCouponName.setText("超级会员专享");
        } else if (mCouponReclaimInfo.mType == CouponReclaimInfo.COUPON_TYPE_NEW_USER_CASH) {
            mTvCouponName.setText("新用户专享");
        }
        mTvCouponCnt.setText(String.format(Locale.getDefault(), "%d张", mCouponReclaimInfo.mCnt));
        // mAmount is in hundredths: 500 passes this test and shows as 5, while 550 fails it and
        // shows as 5.50.
        if (mCouponReclaimInfo.mAmount % 100 == 0) {
            mTvCouponAmount.setText(String.format(Locale.getDefault(), "%d", mCouponReclaimInfo.mAmount / 100));
        } else {
            mTvCouponAmount.setText(String.format(Locale.getDefault(), "%.2f", mCouponReclaimInfo.mAmount * 1.0f / 100));
        }

        mBtnReclaim.setOnClickListener(mOnClickListener);
        mBtnClose.setOnClickListener(mOnClickListener);
    }
}
