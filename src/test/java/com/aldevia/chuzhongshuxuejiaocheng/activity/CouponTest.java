/*
 * Job 10: the launcher's new-user coupon offer, its claim on the course server, the user's coupon
 * lists and the use button's broadcast back to MainActivity, with the claimed-before,
 * unreachable-server and left-before-the-result cases.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * setUp launches MainActivity while logged out, then logs in with QQ, so the launcher's first
 * check ran without a session. mReclaim claims one vip_cash coupon, and the direct claim tests use
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Kept so a test can pause and resume the same launcher, which runs its offer check again.
     */
    private ActivityController<MainActivity> mLauncher;
    private MainActivity mMain;
    private Intent mReclaim;

    @Before
    public void setUp() {
        TestSupport.startServer();
        mLauncher = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mLauncher.get();
        TestSupport.loginWithQq();
        mReclaim = new Intent().putExtra("COUPON_ID", "vip_cash").putExtra("COUPON_CNT", 1);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting up CouponsReclaimActivity starts its claim on the course server from the intent's
     * COUPON_ID and COUPON_CNT.
     */
    private static CouponsReclaimActivity reclaim(Intent intent) {
        return Robolectric.buildActivity(CouponsReclaimActivity.class, intent).setup().get();
    }

    @Test
    public void launcherOffersOnceAfterLoginThenClaimListAndUse() {
        // logged out when it was shown, the launcher offered nothing; shown again with the session, it offers
        assertNull(shadowOf(mMain).getNextStartedActivity());
        // Resuming with a session now present makes the launcher show the offer screen.
        mLauncher.pause().resume();
        Intent shown = shadowOf(mMain).getNextStartedActivity();
        assertEquals(CouponsAlertDlgActivity.class.getName(), shown.getComponent().getClassName());
        CouponsAlertDlgActivity offer = Robolectric.buildActivity(CouponsAlertDlgActivity.class, shown).setup().get();
        // The offer screen shows the server's new-user coupon: its name, a count of 1张 and an
        // amount of 5.
        assertEquals("新用户专享", text(offer, R.id.tv_coupons_reclaim_coupon_name));
        assertEquals("1张", text(offer, R.id.tv_coupons_reclaim_coupon_cnt));
        assertEquals("5", text(offer, R.id.tv_coupons_reclaim_coupon_amount));
        // Claim-now finishes the offer screen and starts the claim screen for new_user_cash with a
        // count of 1.
        offer.findViewById(R.id.btn_coupons_reclaim_now).performClick();
        assertTrue(offer.isFinishing());
        Intent claim = shadowOf(offer).getNextStartedActivity();
        assertEquals(CouponsReclaimActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals("new_user_cash", claim.getStringExtra("COUPON_ID"));
        assertEquals(1, claim.getIntExtra("COUPON_CNT", 0));

        CouponsReclaimActivity reclaim = reclaim(claim);
        // After a successful claim, the screen finishes itself and opens the user's coupon list.
        TestSupport.idleUntil(reclaim::isFinishing);
        Intent mine = shadowOf(reclaim).getNextStartedActivity();
        assertEquals(MyCouponsActivity.class.getName(), mine.getComponent().getClassName());

        ((TabLayout) mMain.findViewById(R.id.tl_main)).getTabAt(2).select();
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class, mine).setup().get();
        TabLayout tabs = coupons.findViewById(R.id.tl_my_coupons);
        // The coupon screen has three tabs, and their pages are made lazily. Selecting the last
        // tab and waiting for its view makes all three fragments exist.
        TestSupport.idleUntil(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        List<Fragment> pages = coupons.getSupportFragmentManager().getFragments();
        TestSupport.idleUntil(() -> pages.size() == 3 && pages.get(2).getView() != null);
        ListView valid = pages.get(0).getView().findViewById(R.id.lv_coupon_list);
        // The one claimed coupon is on the first page. The other two pages hide their list and
        // show the no-coupons prompt instead.
        assertEquals(1, valid.getCount());
        for (int i = 1; i < 3; i++) {
            assertEquals(View.GONE, pages.get(i).getView().findViewById(R.id.lv_coupon_list).getVisibility());
            assertEquals(View.VISIBLE, pages.get(i).getView().findViewById(R.id.tv_no_coupons_prompt).getVisibility());
        }

        ViewPager main = mMain.findViewById(R.id.vp_main);
        assertEquals(2, main.getCurrentItem());
        // The use button finishes the coupon screen. MainActivity then receives the broadcast and
        // moves its pager back to page 0.
        valid.getAdapter().getView(0, null, valid).findViewById(R.id.btn_coupon_list_item_use).performClick();
        assertTrue(coupons.isFinishing());
        TestSupport.idleUntil(() -> main.getCurrentItem() == 0);

        // the offer shows once per install
        Robolectric.buildActivity(MainActivity.class).setup();
        // Every earlier start was taken off the queue above, so null here means the second
        // launcher's setup queued no offer.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    public void claimingAgainShowsAlreadyClaimedDialog() {
        // The first claim of vip_cash succeeds and its screen finishes. The second claim then
        // meets the server's claimed-before answer.
        TestSupport.idleUntil(reclaim(mReclaim)::isFinishing);
        reclaim(mReclaim);
        // the login sheet shown in setUp is an earlier dialog: wait for a showing alert
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你已经领取过了该优惠券", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
    }

    @Test
    public void leavingWithTheClaimResultQueuedOpensNothing() throws InterruptedException {
        // created but not yet shown, so the main looper holds the claim result until the screen is gone
        ActivityController<CouponsReclaimActivity> screen = Robolectric.buildActivity(CouponsReclaimActivity.class, mReclaim).create();
        ((Thread) ReflectionHelpers.getField(screen.get(), "mReclaimCouponsCmdThread")).join();
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is delivered to a destroyed screen, which must not open the coupon list.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsNetworkErrorPage() {
        // With no server listening, the claim fails. The last child of the screen's load container
        // is then the error page, whose text begins with 网络连接失败.
        TestSupport.stopServer();
        CouponsReclaimActivity reclaim = reclaim(mReclaim);
        ViewGroup load = (ViewGroup) ((ViewGroup) reclaim.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.idleUntil(() -> {
            View page = load.getChildAt(load.getChildCount() - 1);
            return page.isShown() && page instanceof TextView && ((TextView) page).getText().toString().startsWith("网络连接失败");
        });
    }
}
