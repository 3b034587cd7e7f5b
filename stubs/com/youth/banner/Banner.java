/*
 * Stands in for the Banner library's Banner (1.x): one ImageView a page, filled through the
 * ImageLoader, showing one page at a time and turning to the next every 3 seconds while attached.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /**
     * Banner's own default delay is 2 seconds.
     */
    private static final long TURN_DELAY_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPage;
    private final Runnable mTurn = () -> showPage(mPage + 1);
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images;
        return this;
    }

    /**
     * There is no swiping, indicator or title: pages switch at once by visibility, unlike Banner's
     * ViewPager.
     */
    public Banner start() {
        removeAllViews();
        for (Object path : mImages) {
            ImageView imageView = new ImageView(getContext());
            mImageLoader.displayImage(getContext(), path, imageView);
            addView(imageView, new LayoutParams(-1, -1));
        }
        showPage(0);
        return this;
    }

    private void showPage(int page) {
        mHandler.removeCallbacks(mTurn);
        int count = getChildCount();
        if (count == 0) return;
        mPage = page % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == mPage ? VISIBLE : INVISIBLE);
        }
        if (count > 1 && isAttachedToWindow()) mHandler.postDelayed(mTurn, TURN_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showPage(mPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
