/*
 * Job 2 (Home): the banner, the two grids filled from the course server, their taps, and the
 * network-error page with its reload.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * Each test starts a fresh server. launch builds MainActivity and keeps its two home grids.
 * waitForLists waits until the course grid is shown and both grids have laid out two children
 * each, matching the server's two courses and two discount courses.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity mActivity;
    private GridView mCourses;
    private GridView mDiscounts;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private void launch() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mCourses = mActivity.findViewById(R.id.gv_fragment_home_courses);
        mDiscounts = mActivity.findViewById(R.id.gv_fragment_home_discount_courses);
    }

    private void waitForLists() {
        TestSupport.idleUntil(() -> mCourses.isShown() && mCourses.getChildCount() == 2 && mDiscounts.getChildCount() == 2);
    }

    /**
     * Returns the index of the first visible child, or -1 if none is visible. It is used both for
     * the banner's current page and for the load container's current page.
     */
    private static int visibleChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBannerAndServerListsAndOpensCourses() {
        launch();
        waitForLists();
        ViewGroup banner = mActivity.findViewById(R.id.fragment_home_banner);
        // The banner has three pages, and the first already has its picture.
        assertEquals(3, banner.getChildCount());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        int page = visibleChild(banner);
        // Three seconds of looper time move the banner on by one page, wrapping around: from page
        // 2 the next is (2 + 1) % 3 = 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals((page + 1) % 3, visibleChild(banner));

        assertEquals("七年级数学", text(mCourses.getChildAt(0), R.id.tv_course_grid_item_title));
        assertEquals("八年级数学", text(mCourses.getChildAt(1), R.id.tv_course_grid_item_title));
        // Prices are held in cents: the 990 in the player intent below shows here as ¥9.90.
        assertEquals("特价: ¥9.90", text(mDiscounts.getChildAt(0), R.id.tv_discount_course_price));
        assertEquals("特价: ¥12.90", text(mDiscounts.getChildAt(1), R.id.tv_discount_course_price));

        // Position 1 opens the course screen for the second course, c8.
        mCourses.performItemClick(mCourses.getChildAt(1), 1, 1);
        Intent course = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("八年级数学", course.getStringExtra("COURSE_NAME"));
        assertEquals("c8", course.getStringExtra("COURSE_ID"));

        // A discount tap skips the course screen and opens the player directly with folder c7_3's
        // three videos, goods id g_c7_3 and price 990.
        mDiscounts.performItemClick(mDiscounts.getChildAt(0), 0, 0);
        Intent player = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        List<VideoItemInfo> videos = player.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(3, videos.size());
        assertEquals("m7301", videos.get(0).mUrl);
        assertEquals("c7_3", player.getStringExtra("CATALOG_ID"));
        assertEquals("g_c7_3", player.getStringExtra("GOODS_ID"));
        assertEquals(990, player.getIntExtra("PRICE", 0));
    }

    @Test
    public void networkErrorPageReloadsBothLists() {
        TestSupport.stopServer();
        launch();
        // The home page is found under FragmentPagerAdapter's tag "android:switcher:<pager id>:0".
        // Its root view is the load container, which switches between content and the error page.
        ViewGroup load = (ViewGroup) mActivity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":0").getView();
        TestSupport.idleUntil(() -> {
            View page = load.getChildAt(visibleChild(load));
            return page instanceof TextView && ((TextView) page).getText().toString().startsWith("网络连接失败");
        });
        // The server is started again before the tap, and the tap then reloads both grids.
        TestSupport.startServer();
        load.getChildAt(visibleChild(load)).performClick();
        waitForLists();
        assertEquals("七年级数学", text(mCourses.getChildAt(0), R.id.tv_course_grid_item_title));
        assertEquals("特价: ¥9.90", text(mDiscounts.getChildAt(0), R.id.tv_discount_course_price));
    }
}
