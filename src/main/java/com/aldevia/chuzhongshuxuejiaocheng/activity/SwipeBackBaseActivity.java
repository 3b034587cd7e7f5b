/*
 * Base of the screens that close with a swipe from the left edge. A horizontal drag that starts
 * within EDGE_DP of the left edge moves this screen's content with the finger, and
 * MyApplication.onSlideBack moves the previous screen along. Released past a third of the width the
 * screen goes back as the back key does (onBackPressed, so a screen's result goes with it);
 * otherwise it slides back. Every other touch goes to the views as usual.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;

public class SwipeBackBaseActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;

    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;
    private boolean mDragging;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The window itself is see-through (AppTheme.SwipeBack), so the content carries the page.
        findViewById(android.R.id.content).setBackgroundResource(R.color.pageBg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        MyApplication app = (MyApplication) getApplication();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mFromEdge = mDownX < EDGE_DP * getResources().getDisplayMetrics().density;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                if (!mDragging && mFromEdge && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > Math.abs(ev.getRawY() - mDownY)) {
                    mDragging = true;
                    // The views under the finger lose this gesture, so a press or scroll they
                    // started is cancelled.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    float offset = Math.max(0f, dx);
                    content.setTranslationX(offset);
                    app.onSlideBack(false, offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    app.onSlideBack(true, 0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > content.getWidth() / 3f) {
                        onBackPressed();
                        overridePendingTransition(0, 0);
                    } else {
                        content.animate().translationX(0f).setDuration(200).start();
                    }
                    return true;
                }
                break;
            default:
                if (mDragging) {
                    return true;
                }
        }
        return super.dispatchTouchEvent(ev);
    }
}
