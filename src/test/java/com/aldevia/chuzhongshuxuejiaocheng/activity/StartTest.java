/*
 * Job 1 (Start): the launcher's three tabs, the ad flag set at start-up, and the background toast.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.util.AdManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * tearDown sets the static AppConstants.ENABLE_AD back to false, so the value set at start-up does
 * not carry into the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The exact text expected when the app moves to the background.
     */
    private static final String BACKGROUND_TOAST = "初中数学教程进入后台运行，请注意防范劫持危险";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
        AppConstants.ENABLE_AD = false;
    }

    @Test
    public void launcherShowsThreeTabsWithAdsOn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent from the manifest must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Start-up has switched ads on.
        assertTrue(AdManager.enableAd(activity));
        TabLayout tabs = activity.findViewById(R.id.tl_main);
        String[] titles = {"首页", "学习宝", "我的"};
        Class<?>[] pages = {HomeFragment.class, XueXiBaoFragment.class, AboutFragment.class};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Copied into an effectively final local so the lambda below can read it.
            int page = i;
            TestSupport.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem() == page);
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // pages, so this finds the fragment at page i.
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
            assertTrue(pages[i].isInstance(shown));
            // isShown needs the view and all its ancestors to be visible, so it proves the
            // selected page is on screen.
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void backgroundToastOnlyWhenLastActivityStops() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Stopping MainActivity while AboutActivity is still started must not raise the toast.
        main.pause().stop();
        // The condition is true at once; this only idles before the negative check below.
        TestSupport.idleUntil(() -> true);
        assertFalse(ShadowToast.showedToast(BACKGROUND_TOAST));
        // Stopping the last started activity raises the toast.
        about.pause().stop();
        assertEquals(BACKGROUND_TOAST, ShadowToast.getTextOfLatestToast());
    }
}
