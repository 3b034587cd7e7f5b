/*
 * Job 5: the player resolves Ali VOD streams through the server and Tencent streams through the lookup
 * stand-in, downloads into the app's download folder, asks to log in or to buy, and hands the
 * refreshed course list back when swiped or backed out of.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoCourseInfo;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;
import com.aldevia.chuzhongshuxuejiaocheng.util.Paths;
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

import java.io.File;
import java.util.ArrayList;

import cn.jzvd.Jzvd;

/**
 * Each test starts the server. tearDown releases every Jzvd player and clears the static
 * mNeedUpdateVideoCourseInfo flag, because both outlive a single activity and would carry into the
 * next test.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
        // This field is static, so a value set by one test would otherwise still be there when the
        // next one starts.
        VideoCoursesVideoFragment.mNeedUpdateVideoCourseInfo = false;
        TestSupport.stopServer();
    }

    /** Starts the player with the extras the course screen sends for a folder of c7; "+" marks a paid video. */
    private VideoPlayerActivity start(int type, String catalog, String goods, int price, int oriPrice, int index, String... ids) {
        // Builds the list the player receives under VIDEO_LIST, with the chosen item given by
        // VIDEO_INDEX.
        ArrayList<VideoItemInfo> videos = new ArrayList<>();
        for (String video : ids) {
            // The raw string, "+" included, is the third argument and the stripped id is the
            // fourth. "+m7103" gives 0 and id m7103, while "m7101" gives 1.
            videos.add(new VideoItemInfo(type, video.startsWith("+") ? 0 : 1, video, video.replace("+", ""), ""));
        }
        // PRICE and ORI_PRICE are in cents: 1990 is shown as 19.90.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putParcelableArrayListExtra("VIDEO_LIST", videos).putExtra("VIDEO_INDEX", index)
                .putExtra("COURSE_NAME", "七年级数学" + catalog).putExtra("COURSE_DESC", "简介").putExtra("COURSE_ID", "c7")
                .putExtra("GOODS_ID", goods).putExtra("CATALOG_ID", catalog).putExtra("PRICE", price)
                .putExtra("ORI_PRICE", oriPrice).putExtra("PURCHASED", false);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static Dialog dialogTitled(String title) {
        // Matches only a dialog that is showing and whose title_text reads title, so a dialog that
        // is closing, or a different one, keeps the wait going.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog(), R.id.title_text)));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // Returns null when the id is missing or is not a TextView, so dialogTitled keeps waiting
        // instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void paidVideoAsksToLogInThenToBuyAndBackReturnsRefreshedList() {
        // Index 2 is "+m7103", a paid video, so the purchase bar is shown and the logged-out
        // player asks to log in.
        VideoPlayerActivity activity = start(2, "c7_1", "g_c7_1", 1990, 2990, 2, "m7101", "m7102", "+m7103", "+m7104");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_purchase_container).getVisibility());
        assertEquals("19.90", ((TextView) activity.findViewById(R.id.tv_video_player_pref_price)).getText().toString());
        assertEquals("29.90", ((TextView) activity.findViewById(R.id.tv_video_player_orig_price)).getText().toString());

        // Confirming the login alert opens the login sheet. The QQ login there leads to the
        // purchase prompt, whose confirm starts VideoCoursePurchaseActivity with this folder's
        // goods id and price.
        dialogTitled(activity.getString(R.string.login_alert_title)).findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_with_qq).performClick();
        dialogTitled("购买提示").findViewById(R.id.confirm_button).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCoursePurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("g_c7_1", purchase.getStringExtra("GOODS_ID"));
        assertEquals(1990, purchase.getIntExtra("PRICE", 0));

        // a swipe from the left edge goes back as the back key does, with the refreshed list
        View content = activity.findViewById(android.R.id.content);
        // Waits for layout so that half the width is a real pixel value.
        TestSupport.idleUntil(() -> content.getWidth() > 0);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at x=5 by the left edge, a short move to 40, then a move to half the width and
        // release there. With a width of 480, the last two events are at 240.
        float[] xs = {5, 40, content.getWidth() / 2f, content.getWidth() / 2f};
        for (int i = 0; i < actions.length; i++) {
            // Down time and event time are 0, y is fixed at 200, and there is no meta state.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], xs[i], 200, 0));
        }
        assertTrue(activity.isFinishing());
        // Result code 2 carries the refreshed list under VIDEO_COURSE_LIST: three courses, the
        // first for catalog c7_1.
        assertEquals(2, shadowOf(activity).getResultCode());
        ArrayList<VideoCourseInfo> courses = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("VIDEO_COURSE_LIST");
        assertEquals(3, courses.size());
        assertEquals("c7_1", courses.get(0).mCatalogId);
    }

    @Test
    public void freeVideoPlaysServerUrlAfterLoginThroughRetry() {
        // An empty goods id and zero prices make a free folder, so the purchase bar is gone.
        VideoPlayerActivity activity = start(2, "c7_2", "", 0, 0, 0, "m7201", "m7202");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_purchase_container).getVisibility());
        // The login alert still appears but is only awaited, not answered; the login itself goes
        // through TestSupport.loginWithQq.
        dialogTitled(activity.getString(R.string.login_alert_title));
        TestSupport.loginWithQq();

        RedJzvdStd player = activity.findViewById(R.id.videoplayer);
        // Forcing the error state brings up the retry button. Its click asks for the play address
        // again, now with a session, and fills jzDataSource.
        player.onStateError();
        player.mRetryBtn.performClick();
        TestSupport.idleUntil(() -> player.jzDataSource != null);
        // Index 0 was chosen, so the address is that of m7201 under the server's media path.
        assertEquals(System.getProperty("red.server.url") + "media/m7201.mp4", player.jzDataSource.getCurrentUrl());
    }

    @Test
    public void unreachableServerShowsNetworkToast() {
        // The server is stopped before the player starts, so the address lookup fails and the
        // network toast appears.
        TestSupport.stopServer();
        start(2, "c7_2", "", 0, 0, 0, "m7201");
        TestSupport.idleUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tencentVideoPlaysLookupAddressAndDownloadsIntoFolder() {
        // Type 0 sends the player down the Tencent lookup path instead of the server's Ali one.
        VideoPlayerActivity activity = start(0, "c8_3", "", 0, 0, 0, "t8301", "t8302");
        RedJzvdStd player = activity.findViewById(R.id.videoplayer);
        TestSupport.idleUntil(() -> player.jzDataSource != null);
        String address = player.jzDataSource.getCurrentUrl().toString();
        // The address must end in a vkey of 64 upper-case hex characters; the actual address is
        // the failure message.
        assertTrue(address, address.matches(System.getProperty("red.server.url") + "media/t8301\\.mp4\\?vkey=[0-9A-F]{64}"));

        // The download button is used only after logging in. Confirming its alert queues exactly
        // one DownloadManager request.
        TestSupport.loginWithQq();
        activity.findViewById(R.id.btn_video_player_download).performClick();
        dialogTitled(activity.getString(R.string.video_download_alert_title)).findViewById(R.id.confirm_button).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.idleUntil(() -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertTrue(shadowOf(request).getUri().toString().startsWith(System.getProperty("red.server.url") + "media/t8301.mp4?vkey="));
        // The file goes to the download folder under Paths.getAppFolder, named by the id plus
        // .mp4. Queuing it then opens OfflineVideosActivity.
        assertEquals(Uri.fromFile(new File(Paths.getAppFolder(activity) + "/download", "t8301.mp4")), shadowOf(request).getDestination());
        assertEquals(OfflineVideosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tencentVideoTheLookupDoesNotKnowShowsPlayUrlError() {
        // The lookup does not know t9999, so the player shows the play-address error toast instead
        // of playing.
        start(0, "c8_3", "", 0, 0, 0, "t9999");
        TestSupport.idleUntil(() -> "获取视频播放地址失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
