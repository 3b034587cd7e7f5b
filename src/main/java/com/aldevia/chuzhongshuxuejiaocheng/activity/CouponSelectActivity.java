/*
 * Lets the purchase screen's user pick one of the valid COUPONS, or none. The row of
 * SELECTED_COUPON is checked; a tap returns RESULT_OK with SELECTED_COUPON set to the coupon's
 * index, or -1 for the last row, "不使用优惠券".
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.CouponsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);

        setTitle(R.string.coupon_select_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        List<CouponsInfo> coupons = getIntent().getParcelableArrayListExtra("COUPONS");
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        int selected = getIntent().getIntExtra("SELECTED_COUPON", -1);

        List<String> rows = new ArrayList<>();
        for (CouponsInfo coupon : coupons) {
            rows.add(String.format(Locale.getDefault(), "%s  -￥%.2f", coupon.mName, coupon.mAmount * 1.0f / 100));
        }
        rows.add(getString(R.string.coupon_select_none));
        int noneRow = coupons.size();

        ListView listView = findViewById(R.id.lv_coupon_select);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.coupon_select_list_item, rows));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(selected >= 0 && selected < noneRow ? selected : noneRow, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("SELECTED_COUPON", position == noneRow ? -1 : position));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
