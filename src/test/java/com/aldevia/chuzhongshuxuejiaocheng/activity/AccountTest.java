/*
 * Job 9: the account tab (AboutFragment) in MainActivity: header and login through it, the server
 * refresh of profile and VIP prices, and the rows' screens and outside intents.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.util.Paths;
import com.aldevia.chuzhongshuxuejiaocheng.wxapi.WXEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jzvd.JzvdStd;

/**
 * Each test starts a fresh course server and opens a new MainActivity on its third tab (index 2).
 * tearDown clears the static stale flag that a login sets, so the next test starts with it false,
 * and then stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The SweetAlert dialog's title view, used to read the titles of the app's alerts.
     */
    private static final int TITLE = cn.pedant.SweetAlert.R.id.title_text;
    private MainActivity mMain;

    @Before
    public void setUp() {
        TestSupport.startServer();
        mMain = accountTab();
    }

    @After
    public void tearDown() {
        // The flag is static, so without this reset a login here would leak into later tests in
        // the same JVM.
        VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = false;
        TestSupport.stopServer();
    }

    /**
     * Builds a new MainActivity on each call. It idles until the account page's nickname view
     * exists, because that view is not there straight after the tab is selected.
     */
    private static MainActivity accountTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).select();
        TestSupport.idleUntil(() -> main.findViewById(R.id.tv_about_fragment_nick_name) != null);
        return main;
    }

    /**
     * Returns the intent the click started, or null if it started none. Each call takes that
     * intent off the queue, so a later call sees only newer starts.
     */
    private Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loginThroughVipPromptShowsProfileAndServerPrices() {
        // No session yet: the header shows the not-logged-in text.
        assertEquals(mMain.getString(R.string.about_me_have_not_login), text(mMain, R.id.tv_about_fragment_nick_name));
        // While logged out, the VIP row starts no screen and shows a login alert instead.
        assertNull(tap(mMain, R.id.layout_purchase_vip));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(mMain.getString(R.string.login_alert_title), text(prompt.getWindow().getDecorView(), TITLE));
        // Confirming opens the login sheet. Its QQ row then logs in against the course server,
        // which answers with the profile named 演示用户.
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_with_qq).performClick();
        TestSupport.idleUntil(() -> "演示用户".equals(text(mMain, R.id.tv_about_fragment_nick_name)));
        ImageView vip = mMain.findViewById(R.id.iv_avatar_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        // The badge is visible but drawn from the grey VIP resource.
        assertEquals(R.drawable.avatar_vip_grey, shadowOf(vip.getDrawable()).getCreatedFromResId());
        // Login marks the course lists stale; CourseListTest checks this same flag on resume.
        assertTrue(VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo);
        // the login offers the new-user coupon (CouponTest follows the offer)
        assertEquals(CouponsAlertDlgActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());

        // The prices arrive after the profile. 6800 is stored in cents and shows as ￥68.00 on the
        // purchase screen (6800 / 100).
        SharedPreferences prefs = mMain.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
        TestSupport.idleUntil(() -> prefs.getInt(AppConstants.SP_LOGIN_INFO_RED_SVIP_PRICE, 0) == 6800);
        // Now that a session exists, the same row opens VipPurchaseActivity instead of the alert.
        Intent buyVip = tap(mMain, R.id.layout_purchase_vip);
        assertEquals(VipPurchaseActivity.class.getName(), buyVip.getComponent().getClassName());
        VipPurchaseActivity purchase = Robolectric.buildActivity(VipPurchaseActivity.class, buyVip).setup().get();
        assertEquals("超级VIP会员  ￥68.00", text(purchase, R.id.rb_vip_purchase_svip));
        // With no row tapped, the buy carries goods "vip" at 3000, the value stored as the plain
        // VIP price, and not the 6800 of the super VIP row.
        purchase.findViewById(R.id.btn_vip_purchase_buy).performClick();
        Intent buy = shadowOf(purchase).getNextStartedActivity();
        assertEquals(VideoCoursePurchaseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("vip", buy.getStringExtra("GOODS_ID"));
        assertEquals(3000, buy.getIntExtra("PRICE", 0));

        // The header row opens the detail screen, which shows the same nickname as the header.
        Intent detail = tap(mMain, R.id.layout_fragment_about_user_info);
        assertEquals(UserInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("演示用户", text(Robolectric.buildActivity(UserInfoDetailActivity.class, detail).setup().get(),
                R.id.tv_user_info_detail_nick_name));
    }

    @Test
    public void weChatAuthLogsInTheServersWeChatAccount() {
        // Logged out, tapping the header shows the login sheet; the returned intent is not needed.
        tap(mMain, R.id.layout_fragment_about_user_info);
        // WeChat answers the sheet's request through the SDK's callback screen
        SendAuth.Resp auth = new SendAuth.Resp();
        // errCode 0 passes WXEntryActivity's ERR_OK check, so its login of type 2 with this code
        // runs.
        auth.errCode = 0;
        auth.code = "auth-code";
        // Calls onResp directly, skipping handleIntent. The server then logs in its WeChat
        // account, named 微信演示用户.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);
        TestSupport.idleUntil(() -> "微信演示用户".equals(text(mMain, R.id.tv_about_fragment_nick_name)));
    }

    @Test
    public void openingTheTabWithASessionStoresVipPrices() {
        // The session is made first. The second MainActivity then finds it when its tab opens and
        // fetches the prices without any new login.
        TestSupport.loginWithQq();
        MainActivity main = accountTab();
        SharedPreferences prefs = main.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
        TestSupport.idleUntil(() -> prefs.getInt(AppConstants.SP_LOGIN_INFO_RED_SVIP_PRICE, 0) == 6800);
        // The plain VIP price is stored next to the super VIP price: 3000 against 6800.
        assertEquals(3000, prefs.getInt(AppConstants.SP_LOGIN_INFO_RED_VIP_PRICE, 0));
    }

    @Test
    public void offlineVideosListDownloadsOrEmptyNote() throws Exception {
        // The download folder is still empty, so the list screen shows its empty note.
        Intent offline = tap(mMain, R.id.layout_about_fragment_offline_videos);
        OfflineVideosActivity empty = Robolectric.buildActivity(OfflineVideosActivity.class, offline).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_offline_videos_empty).getVisibility());

        // A zero-byte x.mp4 is enough to make a row. Its title is the file name without ".mp4".
        File video = new File(Paths.getAppFolder(mMain) + "/download/x.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // A new screen is built from the same intent so that it lists the file created above.
        OfflineVideosActivity screen = Robolectric.buildActivity(OfflineVideosActivity.class, offline).setup().get();
        ListView list = screen.findViewById(R.id.lv_offline_videos);
        assertEquals(1, list.getCount());
        assertEquals("x", text(list.getAdapter().getView(0, null, list), R.id.tv_offline_video_list_item_title));
        // Tapping the row shows the embedded player with the file's absolute path as its source.
        list.performItemClick(null, 0, 0);
        JzvdStd player = screen.findViewById(R.id.jz_offline_videos_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(video.getAbsolutePath(), player.jzDataSource.getCurrentUrl());
    }

    @Test
    public void rowsOpenScreensAndOutsideApps() {
        assertEquals(MyCouponsActivity.class.getName(), tap(mMain, R.id.layout_about_fragment_coupons).getComponent().getClassName());
        Intent about = tap(mMain, R.id.layout_about_fragment_about);
        // The about screen shows its version line as 版本 1.0.
        assertEquals("版本 1.0", text(Robolectric.buildActivity(AboutActivity.class, about).setup().get(), R.id.tv_about_version));

        // The share row sends plain text: a store link that ends in this app's package name.
        Intent share = tap(mMain, R.id.layout_about_fragment_share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=" + mMain.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The customer service row copies the service id to the clipboard and shows an alert
        // titled 联系客服.
        mMain.findViewById(R.id.layout_about_fragment_custom_service).performClick();
        ClipboardManager clipboard = (ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu_example_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("联系客服", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TITLE));

        Intent rate = tap(mMain, R.id.layout_about_fragment_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + mMain.getPackageName(), rate.getDataString());
        // With no market installed the start fails and the row asks for one.
        shadowOf(mMain.getApplication()).checkActivities(true);
        assertNull(tap(mMain, R.id.layout_about_fragment_rate));
        assertEquals("请先安装应用市场", ShadowToast.getTextOfLatestToast());
    }
}
