/*
 * The logged-in user's details: avatar, nickname and VIP level with its badge, read from the login
 * preferences that MyApplication and AboutFragment keep up to date.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.widgets.RoundImageView;

public class UserInfoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);

        // The title comes from the theme's action bar; with no action bar the null check below
        // skips the up arrow, and the up item can never arrive.
        setTitle(R.string.user_info_detail_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RoundImageView avatar = findViewById(R.id.iv_user_info_detail_avatar);
        TextView nickNameText = findViewById(R.id.tv_user_info_detail_nick_name);
        ImageView vipIcon = findViewById(R.id.iv_user_info_detail_vip);
        TextView vipLevelText = findViewById(R.id.tv_user_info_detail_vip_level);

        // Each read has a default ("" or 0), so a user with no saved login gets the default
        // avatar, an empty nickname and the grey badge.
        SharedPreferences loginInfo = getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE);
        String headImgUrl = loginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, "");
        int vipLevel = loginInfo.getInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, 0);

        // An empty or null URL never reaches Glide and shows the default avatar at once; otherwise
        // the default shows as a placeholder until the bitmap arrives.
        if (headImgUrl != null && !headImgUrl.isEmpty()) {
            // Glide.with(this) ties the request to this activity, so a load still running when the
            // screen closes does not land in its views.
            Glide.with(this).load(headImgUrl).asBitmap().placeholder(R.drawable.default_avatar).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
        }
        // A missing nickname leaves the text empty rather than showing a placeholder name.
        nickNameText.setText(loginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, ""));
        // Same levels as the account tab's badge: 2 or more SVIP, 1 VIP, anything lower none.
        if (vipLevel >= 2) {
            vipIcon.setImageResource(R.drawable.avatar_svip);
            vipLevelText.setText(R.string.vip_level_svip);
        } else if (vipLevel >= 1) {
            vipIcon.setImageResource(R.drawable.avatar_vip);
            vipLevelText.setText(R.string.vip_level_vip);
        } else {
            vipIcon.setImageResource(R.drawable.avatar_vip_grey);
            vipLevelText.setText(R.string.vip_level_normal);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the base method still gets the item and decides the
        // return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
