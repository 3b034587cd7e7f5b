/*
 * The app's video player view: a JzvdStd whose retry button (after a playback error) asks the
 * activity to resolve the stream again through OnRetryListener, and whose clarity button serves as
 * a "倍速" button while a video is playing or paused, opening a popup of playback speeds.
 */
package com.aldevia.chuzhongshuxuejiaocheng.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

public class RedJzvdStd extends JzvdStd {
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener mListener;
    private float mSpeed = 1.0f;

    public RedJzvdStd(Context context) {
        super(context);
    }

    public RedJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnRetryListener listener) {
        mListener = listener;
    }

    /**
     * With a listener the activity resolves the stream again, since the old URL may have expired;
     * without one the library retries the same URL.
     */
    @Override
    protected void clickRetryBtn() {
        if (mListener != null) {
            mListener.onRetry();
        } else {
            super.clickRetryBtn();
        }
    }

    /**
     * A new stream starts at normal speed, so the chosen speed is applied again on every play.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mSpeed != 1.0f) {
            mediaInterface.setSpeed(mSpeed);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        updateSpeedButton();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        updateSpeedButton();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        updateSpeedButton();
    }

    private void updateSpeedButton() {
        boolean show = state == STATE_PLAYING || state == STATE_PAUSE;
        clarity.setText(mSpeed == 1.0f ? "倍速" : String.format(Locale.US, "%sX", mSpeed));
        clarity.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            dismissSpeedPop();
        }
    }

    /**
     * Opens the speed list in place of the library's clarity list. The popup is kept in
     * clarityPopWindow so that the library's tap on the video also closes it.
     */
    @Override
    protected void clickClarity() {
        onCLickUiToggleToClear();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(cn.jzvd.R.layout.jz_layout_clarity, null);
        for (float speed : SPEEDS) {
            TextView item = (TextView) View.inflate(getContext(), cn.jzvd.R.layout.jz_layout_clarity_item, null);
            item.setText(String.format(Locale.US, "%sX", speed));
            if (speed == mSpeed) {
                item.setTextColor(Color.parseColor("#fff85959"));
            }
            item.setOnClickListener(v -> {
                mSpeed = speed;
                if (state == STATE_PLAYING) {
                    mediaInterface.setSpeed(speed);
                }
                updateSpeedButton();
                dismissSpeedPop();
            });
            layout.addView(item);
        }
        clarityPopWindow = new PopupWindow(layout, JZUtils.dip2px(getContext(), 240), ViewGroup.LayoutParams.MATCH_PARENT, true);
        clarityPopWindow.showAtLocation(textureViewContainer, Gravity.END, 0, 0);
    }

    public void dismissSpeedPop() {
        if (clarityPopWindow != null && clarityPopWindow.isShowing()) {
            clarityPopWindow.dismiss();
        }
    }
}
