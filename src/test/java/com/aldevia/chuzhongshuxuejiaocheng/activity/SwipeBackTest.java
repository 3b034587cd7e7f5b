/*
 * Job 11 (Swipe back): a swipe from the left edge of a SwipeBackBaseActivity screen finishes it and
 * moves the screen below along while dragging.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aldevia.chuzhongshuxuejiaocheng.TestSupport;
import com.aldevia.chuzhongshuxuejiaocheng.model.VideoItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * setUp builds MainActivity, whose content view shows the drag, and puts a one-video
 * VideoListActivity on top; the touches go to the list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {
    private View mMainContent;
    private VideoListActivity mList;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Only MainActivity's content view is kept, to read its position while dragging.
        mMainContent = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
        ArrayList<VideoItemInfo> videos = new ArrayList<>();
        videos.add(new VideoItemInfo(2, 1, "1.1 正数和负数", "m7101", "thumb1.png"));
        Intent intent = new Intent().putParcelableArrayListExtra("VIDEO_LIST", videos);
        mList = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // Waits for layout, since the swipes are placed at fractions of this width.
        TestSupport.idleUntil(() -> mList.findViewById(android.R.id.content).getWidth() > 0);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; y stays at 200.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 200, 0);
        mList.dispatchTouchEvent(event);
        // Returned to the pool once dispatched, since dispatch is synchronous.
        event.recycle();
    }

    private int width() {
        return mList.findViewById(android.R.id.content).getWidth();
    }

    @Test
    public void edgeSwipeMovesPreviousScreenAndFinishes() {
        // The down at x=5 is near the left edge, which a swipe must start from.
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_MOVE, 40);
        touch(MotionEvent.ACTION_MOVE, width() / 2f);
        // While dragging, the main screen's x differs from its layout left by at least 0.5.
        assertNotEquals(mMainContent.getLeft(), mMainContent.getX(), 0.5f);
        touch(MotionEvent.ACTION_UP, width() / 2f);
        assertTrue(mList.isFinishing());
        // On release past half the width, the list screen finishes and the main screen returns to
        // its layout left.
        assertEquals(mMainContent.getLeft(), mMainContent.getX(), 0.5f);
    }

    @Test
    public void shortOrInnerSwipeDoesNotFinish() {
        // The first swipe starts at the edge but stops at a sixth of the width, too short to
        // finish.
        touch(MotionEvent.ACTION_DOWN, 5);
        touch(MotionEvent.ACTION_MOVE, width() / 6f);
        touch(MotionEvent.ACTION_UP, width() / 6f);
        // The second starts a quarter of the way in, away from the edge, so reaching 0.9 of the
        // width still does not finish.
        touch(MotionEvent.ACTION_DOWN, width() / 4f);
        touch(MotionEvent.ACTION_MOVE, width() * 0.9f);
        touch(MotionEvent.ACTION_UP, width() * 0.9f);
        assertFalse(mList.isFinishing());
    }
}
