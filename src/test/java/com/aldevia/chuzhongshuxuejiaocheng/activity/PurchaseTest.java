/*
 * Job 6: the course purchase screen: coupons from the server, coupon choice, the agreement, and
 * payments that the billing stand-ins leave unpaid.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * mActivity is the purchase screen started last; text and click act only on it, so a test that
 * starts several screens works on the newest one.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private VideoCoursePurchaseActivity start(int price) {
        // PRICE is in cents and ORI_PRICE is fixed at 2990.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCoursePurchaseActivity.class)
                .putExtra("COURSE_NAME", "七年级数学第一章 有理数").putExtra("PRICE", price)
                .putExtra("ORI_PRICE", 2990).putExtra("GOODS_ID", "g_c7_1");
        VideoCoursePurchaseActivity activity = Robolectric.buildActivity(VideoCoursePurchaseActivity.class, intent).setup().get();
        // Stored before returning so the text and click helpers act on this screen.
        mActivity = activity;
        return activity;
    }

    private String text(int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    /** Waits until the loading page gives way to the screen again, then for the payment's answer. */
    private void waitForContent() {
        // isShown is false while any ancestor is hidden, so this waits until the pay button is
        // back on screen.
        TestSupport.idleUntil(() -> mActivity.findViewById(R.id.btn_video_course_purchase_pay_by_ali).isShown());
        // A further 500 ms of wall time lets late payment callbacks land before the checks; the
        // condition ignores app state.
        long end = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loggedOutCouponFetchAsksToLogIn() {
        // Logged out, the coupon request brings up the login alert. After the QQ login, the coupon
        // label turns to the no-coupon text.
        start(1990);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.login_alert_title), ((TextView) alert.findViewById(R.id.title_text)).getText().toString());
        alert.findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_with_qq).performClick();
        TestSupport.idleUntil(() -> text(R.id.tv_video_course_purchase_coupon).equals("无可用优惠券"));
    }

    @Test
    public void couponLowersPriceAndPaymentsStayUnpaid() {
        start(1990);
        // After logging in, CouponsReclaimActivity with COUPON_ID vip_cash and COUPON_CNT 1 gives
        // the account one coupon. The wait ends when that screen finishes.
        TestSupport.loginWithQq();
        Activity reclaim = Robolectric.buildActivity(CouponsReclaimActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CouponsReclaimActivity.class).putExtra("COUPON_ID", "vip_cash").putExtra("COUPON_CNT", 1)).setup().get();
        TestSupport.idleUntil(reclaim::isFinishing);
        // A fresh purchase screen fetches coupons again, now finding the reclaimed one.
        VideoCoursePurchaseActivity activity = start(1990);
        TestSupport.idleUntil(() -> text(R.id.tv_video_course_purchase_coupon).equals("有可用优惠券"));
        click(R.id.btn_video_course_purchase_pay_by_ali);
        // Paying before ticking the agreement only shows a toast.
        assertEquals("请先同意服务协议和隐私声明再使用本软件", ShadowToast.getTextOfLatestToast());
        click(R.id.cb_video_course_purchase_agree);
        // WeChat is not installed: the prepay id is fetched, the request goes nowhere, the screen stays
        click(R.id.btn_video_course_purchase_pay_by_wechat);
        // The WeChat button leaves a reminder dialog; cancelling it and waiting brings the screen
        // back.
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) remind.findViewById(R.id.title_text)).getText().toString());
        remind.findViewById(R.id.cancel_button).performClick();
        waitForContent();

        click(R.id.layout_video_course_purchase_coupons);
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponSelectActivity.class.getName(), select.getComponent().getClassName());
        // The select screen receives exactly the one coupon under COUPONS.
        assertEquals(1, select.getParcelableArrayListExtra("COUPONS").size());
        // Choosing index 0 drops 19.90 to 9.90, so the coupon is worth 10.00.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("SELECTED_COUPON", 0));
        assertEquals("￥9.90", text(R.id.tv_video_course_purchase_price));
        click(R.id.btn_video_course_purchase_pay_by_ali);
        waitForContent();
        // Ali pay gets no paid answer, so the screen stays open with no result code 2 and no
        // success toast.
        assertFalse(activity.isFinishing());
        assertNotEquals(2, shadowOf(activity).getResultCode());
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());

        click(R.id.tv_video_course_purchase_service_agreement);
        // The agreement link opens RedWebViewActivity with the agreement title and address.
        // Building that screen checks that its toolbar title is drawn white.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户服务协议", web.getStringExtra("TITLE"));
        assertEquals("http://server.example/agreement_czsx.html", web.getStringExtra("URL"));
        ArrayList<View> title = new ArrayList<>();
        Robolectric.buildActivity(RedWebViewActivity.class, web).setup().get().findViewById(R.id.toolbar)
                .findViewsWithText(title, "用户服务协议", View.FIND_VIEWS_WITH_TEXT);
        // The first view in the toolbar carrying the title text is taken as the title.
        assertEquals(Color.WHITE, ((TextView) title.get(0)).getCurrentTextColor());

        // a coupon larger than the price leaves nothing to pay
        VideoCoursePurchaseActivity cheap = start(500);
        TestSupport.idleUntil(() -> text(R.id.tv_video_course_purchase_coupon).equals("有可用优惠券"));
        click(R.id.layout_video_course_purchase_coupons);
        // Picks index 0 from the select screen this click started.
        shadowOf(cheap).receiveResult(shadowOf(cheap).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SELECTED_COUPON", 0));
        assertEquals("￥0.00", text(R.id.tv_video_course_purchase_price));
    }
}
