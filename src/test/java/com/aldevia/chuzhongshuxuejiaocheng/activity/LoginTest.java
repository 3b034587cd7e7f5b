/*
 * Job 8: the login sheet of MyApplication.showLoginDlg, the QQ chain to the course server's login,
 * and its failures (server unreachable, WeChat not installed).
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MyApplication mApp;
    private SharedPreferences mLoginInfo;
    /**
     * Set to true by the listener given to showLoginDlg; the tests read it to see whether a login
     * was reported.
     */
    private final boolean[] mTold = {false};
    private Dialog mSheet;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // An activity is set up before showLoginDlg is called, and the sheet is then picked up as
        // the latest dialog Robolectric recorded.
        Robolectric.buildActivity(AboutActivity.class).setup();
        mApp = (MyApplication) RuntimeEnvironment.getApplication();
        mLoginInfo = mApp.getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
        mApp.showLoginDlg(() -> mTold[0] = true);
        // Taken right after showLoginDlg, so it is the sheet that call opened and not an older
        // dialog.
        mSheet = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void qqLoginSavesSessionAndTellsListener() {
        assertTrue(mSheet instanceof BottomSheetDialog && mSheet.isShowing());
        mSheet.findViewById(R.id.layout_login_with_qq).performClick();
        // The click closes the sheet at once, while the listener fires only after the server has
        // answered, hence the wait on mTold below.
        assertFalse(mSheet.isShowing());
        TestSupport.idleUntil(() -> mTold[0]);
        assertFalse(mApp.getRedSessionId().isEmpty());
        // The session id held in memory must equal the one saved under
        // SP_LOGIN_INFO_RED_SESSION_ID.
        assertEquals(mApp.getRedSessionId(), mLoginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, ""));
        assertEquals("演示用户", mLoginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, ""));
        // The avatar address is built on the red.server.url property, so the check holds whatever
        // base address the server runs on.
        assertEquals(System.getProperty("red.server.url") + "img/avatar.png",
                mLoginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, ""));
        // The default of -1 tells a missing level apart from the stored 0.
        assertEquals(0, mLoginInfo.getInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, -1));
    }

    @Test
    public void serverDownShowsNetworkErrorAndListenerNotTold() {
        // With the server stopped, the QQ login request fails; the test waits for the
        // network-error toast and then checks that nothing was reported or stored.
        TestSupport.stopServer();
        mSheet.findViewById(R.id.layout_login_with_qq).performClick();
        String error = mApp.getString(R.string.about_me_login_fail_network_error);
        TestSupport.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mTold[0]);
        // A failed login leaves the session id as an empty string, not null.
        assertEquals("", mApp.getRedSessionId());
    }

    // The wrong-app reply (-9) needs another app id or secret; both are final constants, so it is not tested.
    @Test
    public void weChatNotInstalledShowsAlert() {
        // Without WeChat on the device, the click closes the sheet and shows an alert titled with
        // the uninstalled message, and the listener is not called.
        mSheet.findViewById(R.id.layout_login_with_wechat).performClick();
        assertFalse(mSheet.isShowing());
        assertEquals(mApp.getString(R.string.about_me_login_wechat_failed_uninstalled_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(mTold[0]);
    }
}
