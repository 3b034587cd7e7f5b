/*
 * Job 3: the course screen lists a course's folders from the server and opens the player or the full list.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.redsdk.server.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * A tall screen is used so the list lays out at least two folder rows as children. start opens the
 * course screen for course c7, named 七年级数学. tearDown clears the static stale flag, because one
 * test sets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class CourseListTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = false;
        TestSupport.stopServer();
    }

    private ActivityController<CourseListActivity> start() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("COURSE_NAME", "七年级数学").putExtra("COURSE_ID", "c7");
        return Robolectric.buildActivity(CourseListActivity.class, start).setup();
    }

    @Test
    public void foldersOpenPlayerAndFullList() throws Exception {
        // the first thumbnail is in the video cache: the list shows it from the cached file
        String thumb = System.getProperty("red.server.url") + "img/thumb1.png";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(thumb.getBytes(StandardCharsets.UTF_8));
        // The cache name is the MD5 of the full thumbnail URL, written as 32 lowercase hex digits
        // plus ".png". %032x keeps leading zeros that a plain hex conversion of the BigInteger
        // would drop.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-cache/" + String.format("%032x", new BigInteger(1, md5)) + ".png");
        cached.getParentFile().mkdirs();
        // The cached file gets the same bytes the server serves for img/thumb1.png.
        try (InputStream in = CourseServer.class.getResourceAsStream("img/thumb1.png")) {
            Files.copy(in, cached.toPath());
        }
        ActivityController<CourseListActivity> controller = start();
        CourseListActivity activity = controller.get();
        // The screen's title comes from the COURSE_NAME extra.
        assertEquals("七年级数学", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.lv_fragment_video_courses_videos);
        // Each row is one folder, with the folder's name and its first two video titles.
        TestSupport.idleUntil(() -> list.getChildCount() >= 2);
        View first = list.getChildAt(0);
        assertEquals("第一章 有理数", text(first, R.id.tv_video_list_course_name));
        assertEquals("1.1 正数和负数", text(first, R.id.tv_video_list_title1));
        assertEquals("1.2 数轴", text(first, R.id.tv_video_list_title2));
        // The second row hides its more-videos link; the first row's link is tapped below.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.layout_video_list_more_video).getVisibility());
        ImageView cachedThumb = first.findViewById(R.id.iv_video_list_thumb1);
        TestSupport.idleUntil(() -> cachedThumb.getDrawable() != null);

        // Tapping the second thumbnail opens the player at index 1 with all 4 videos of folder
        // c7_1, priced 1990 and not purchased. The course name joins the course and folder names
        // with no separator: 七年级数学 + 第一章 有理数.
        first.findViewById(R.id.layout_video_list_thumb2).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("VIDEO_INDEX", -1));
        assertEquals(4, player.getParcelableArrayListExtra("VIDEO_LIST").size());
        assertEquals("c7_1", player.getStringExtra("CATALOG_ID"));
        assertEquals(1990, player.getIntExtra("PRICE", 0));
        assertFalse(player.getBooleanExtra("PURCHASED", true));
        assertEquals("七年级数学第一章 有理数", player.getStringExtra("COURSE_NAME"));

        // The more-videos link opens the full list for the same catalog c7_1.
        first.findViewById(R.id.layout_video_list_more_video).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("c7_1", more.getStringExtra("CATALOG_ID"));

        // a purchase or login elsewhere marks the list stale: the next resume fetches it again
        VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = true;
        // On resume the flag is cleared and the list is hidden while it is fetched again; it shows
        // once the server has answered.
        controller.pause().resume();
        assertFalse(VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo);
        assertFalse(list.isShown());
        TestSupport.idleUntil(list::isShown);
    }

    @Test
    public void networkErrorPageReloadsOnTap() {
        // The server is down before the screen starts. The error page is found by its text, and
        // tapping it after the restart loads the list.
        TestSupport.stopServer();
        CourseListActivity activity = start().get();
        ArrayList<View> page = new ArrayList<>();
        TestSupport.idleUntil(() -> {
            activity.getWindow().getDecorView().findViewsWithText(page, "网络连接失败", View.FIND_VIEWS_WITH_TEXT);
            return !page.isEmpty() && page.get(0).isShown();
        });
        TestSupport.startServer();
        page.get(0).performClick();
        ListView list = activity.findViewById(R.id.lv_fragment_video_courses_videos);
        TestSupport.idleUntil(() -> list.isShown() && list.getChildCount() > 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
