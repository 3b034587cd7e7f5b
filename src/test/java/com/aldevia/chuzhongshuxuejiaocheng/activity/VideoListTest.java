/*
 * Job 4: the folder's video list opens the player at the tapped row with the course's (updated) fields.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Test
    public void rowsOpenPlayerWithPricesFromItsResult() {
        ArrayList<VideoItemInfo> videos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Three items with ids m8101, m8102 and m8103.
            videos.add(new VideoItemInfo(2, 1, "视频" + i, "m810" + i, ""));
        }
        // Along with the list, the folder's catalog, goods, price and purchase extras go in, and
        // the activity must pass them on to the player.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putParcelableArrayListExtra("VIDEO_LIST", videos).putExtra("COURSE_NAME", "八年级数学第十一章 三角形")
                .putExtra("COURSE_ID", "c8").putExtra("GOODS_ID", "g_c8_1").putExtra("CATALOG_ID", "c8_1")
                .putExtra("PRICE", 1990).putExtra("ORI_PRICE", 2990).putExtra("PURCHASED", false);
        // setup() runs the activity through create, start and resume, so the list is filled before
        // its adapter is counted.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.lv_video_list);
        assertEquals(3, list.getAdapter().getCount());

        // Tapping position 2 (the third row) should send the whole three-item list plus
        // VIDEO_INDEX 2, not just the tapped video.
        shadowOf(list).performItemClick(2);
        // getNextStartedActivity takes the recorded intent off the shadow's queue. The later call
        // therefore sees only the intent from the second tap.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("VIDEO_INDEX", -1));
        assertEquals(3, player.getParcelableArrayListExtra("VIDEO_LIST").size());
        assertEquals("c8_1", player.getStringExtra("CATALOG_ID"));
        assertEquals("g_c8_1", player.getStringExtra("GOODS_ID"));
        assertEquals(1990, player.getIntExtra("PRICE", 0));
        // The default of true means this passes only if PURCHASED was really sent as false.
        assertFalse(player.getBooleanExtra("PURCHASED", true));

        ArrayList<VideoCourseInfo> courses = new ArrayList<>();
        courses.add(new VideoCourseInfo("第十一章 三角形", "", "", "c8_1", "", "g_c8_1", true, 990, 1990, 0, 0, videos));
        // This second course has other figures (1290, 3990, false). If the activity took its
        // fields from this entry, PRICE would be 1290 and the checks below would fail.
        courses.add(new VideoCourseInfo("第十二章 全等三角形", "", "", "c8_2", "", "g_c8_2", false, 1290, 3990, 0, 0, videos));
        // This hands the activity a result for the player intent, with result code 2 and the
        // updated course list. The entry whose catalog id is c8_1 should then replace the row
        // fields. That entry carries true, 990 and 1990, so the next tap should send PRICE 990,
        // ORI_PRICE 1990 and PURCHASED true, in place of 1990, 2990 and false.
        shadowOf(activity).receiveResult(player, 2, new Intent().putParcelableArrayListExtra("VIDEO_COURSE_LIST", courses));
        shadowOf(list).performItemClick(0);
        player = shadowOf(activity).getNextStartedActivity();
        // The -1 default matters here: with the expected index 0, a missing extra would otherwise
        // pass.
        assertEquals(0, player.getIntExtra("VIDEO_INDEX", -1));
        assertEquals(990, player.getIntExtra("PRICE", 0));
        assertEquals(1990, player.getIntExtra("ORI_PRICE", 0));
        // The default of false means the updated purchase flag must really have been sent as true.
        assertTrue(player.getBooleanExtra("PURCHASED", false));
    }
}
