/*
 * Offers the two membership levels with the prices AboutFragment stored (hundredths), the level
 * given by VIP_TYPE (0 VIP, 1 SVIP) chosen; buying hands the chosen level's goods to
 * VideoCoursePurchaseActivity, which runs the payment.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.R;

import java.util.Locale;

public class VipPurchaseActivity extends AppCompatActivity {

    /**
     * Only the VIP button is kept, because the buy handler reads just this one and treats any
     * other state as SVIP.
     */
    private RadioButton mRbVip;
    /**
     * Prices in hundredths as stored; 0 when the preference is missing.
     */
    private int mVipPrice, mSvipPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_purchase);

        setTitle(R.string.vip_purchase_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SharedPreferences loginInfo = getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE);
        mVipPrice = loginInfo.getInt(AppConstants.SP_LOGIN_INFO_RED_VIP_PRICE, 0);
        mSvipPrice = loginInfo.getInt(AppConstants.SP_LOGIN_INFO_RED_SVIP_PRICE, 0);

        mRbVip = findViewById(R.id.rb_vip_purchase_vip);
        RadioButton rbSvip = findViewById(R.id.rb_vip_purchase_svip);
        // Float division turns hundredths into the shown amount, e.g. 1990 gives 19.9 and "%.2f"
        // prints 19.90; the default locale picks the decimal mark.
        mRbVip.setText(String.format(Locale.getDefault(), "%s  ￥%.2f", getString(R.string.vip_level_vip), mVipPrice * 1.0f / 100));
        rbSvip.setText(String.format(Locale.getDefault(), "%s  ￥%.2f", getString(R.string.vip_level_svip), mSvipPrice * 1.0f / 100));
        // Only 1 preselects SVIP; a missing extra or any other number preselects VIP.
        if (getIntent().getIntExtra("VIP_TYPE", 0) == 1) {
            rbSvip.setChecked(true);
        } else {
            mRbVip.setChecked(true);
        }

        findViewById(R.id.btn_vip_purchase_buy).setOnClickListener(v -> {
            // Unchecked VIP is read as SVIP.
            boolean vip = mRbVip.isChecked();
            int price = vip ? mVipPrice : mSvipPrice;
            // PRICE and ORI_PRICE carry the same value, so the purchase screen gets no discount;
            // the goods id is the fixed constant of the chosen level.
            startActivity(new Intent(this, VideoCoursePurchaseActivity.class)
                    .putExtra("COURSE_NAME", getString(vip ? R.string.vip_level_vip : R.string.vip_level_svip))
                    .putExtra("PRICE", price)
                    .putExtra("ORI_PRICE", price)
                    .putExtra("GOODS_ID", vip ? AppConstants.VIP_GOODS_ID : AppConstants.SVIP_GOODS_ID));
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
