/*
 * Job 5: the player resolves Ali VOD streams through the server, asks to log in or to buy, and hands the
 * refreshed course list back.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;
import com.aldevia.chuzhongshuxuejiaocheng.widgets.RedJzvdStd;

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

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
        VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = false;
        TestSupport.stopServer();
    }

    /** Starts the player with the extras the course screen sends for a folder of c7; "+" marks a paid video. */
    private VideoPlayerActivity start(String catalog, String goods, int price, int oriPrice, int index, String... ids) {
        ArrayList<VideoItemInfo> videos = new ArrayList<>();
        for (String video : ids) {
            videos.add(new VideoItemInfo(2, video.startsWith("+") ? 0 : 1, video, video.replace("+", ""), ""));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putParcelableArrayListExtra("VIDEO_LIST", videos).putExtra("VIDEO_INDEX", index)
                .putExtra("COURSE_NAME", "七年级数学" + catalog).putExtra("COURSE_DESC", "简介").putExtra("COURSE_ID", "c7")
                .putExtra("GOODS_ID", goods).putExtra("CATALOG_ID", catalog).putExtra("PRICE", price)
                .putExtra("ORI_PRICE", oriPrice).putExtra("PURCHASED", false);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static Dialog dialogTitled(String title) {
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog(), R.id.title_text)));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void paidVideoAsksToLogInThenToBuyAndBackReturnsRefreshedList() {
        VideoPlayerActivity activity = start("c7_1", "g_c7_1", 1990, 2990, 2, "m7101", "m7102", "+m7103", "+m7104");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_purchase_container).getVisibility());
        assertEquals("19.90", ((TextView) activity.findViewById(R.id.tv_video_player_pref_price)).getText().toString());
        assertEquals("29.90", ((TextView) activity.findViewById(R.id.tv_video_player_orig_price)).getText().toString());

        dialogTitled(activity.getString(R.string.login_alert_title)).findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_with_qq).performClick();
        dialogTitled("购买提示").findViewById(R.id.confirm_button).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCoursePurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("g_c7_1", purchase.getStringExtra("GOODS_ID"));
        assertEquals(1990, purchase.getIntExtra("PRICE", 0));

        activity.onBackPressed();
        assertEquals(2, shadowOf(activity).getResultCode());
        ArrayList<VideoCourseInfo> courses = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("VIDEO_COURSE_LIST");
        assertEquals(3, courses.size());
        assertEquals("c7_1", courses.get(0).mCatalogId);
    }

    @Test
    public void freeVideoPlaysServerUrlAfterLoginThroughRetry() {
        VideoPlayerActivity activity = start("c7_2", "", 0, 0, 0, "m7201", "m7202");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_purchase_container).getVisibility());
        dialogTitled(activity.getString(R.string.login_alert_title));
        TestSupport.loginWithQq();

        RedJzvdStd player = activity.findViewById(R.id.videoplayer);
        player.onStateError();
        player.mRetryBtn.performClick();
        TestSupport.idleUntil(() -> player.jzDataSource != null);
        assertEquals(System.getProperty("red.server.url") + "media/m7201.mp4", player.jzDataSource.getCurrentUrl());
    }

    @Test
    public void unreachableServerShowsNetworkToast() {
        TestSupport.stopServer();
        start("c7_2", "", 0, 0, 0, "m7201");
        TestSupport.idleUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
