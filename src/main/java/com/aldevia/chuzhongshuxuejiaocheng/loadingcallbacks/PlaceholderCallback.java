/*
 * LoadSir state that inflates layout_loading_placeholder and ignores taps.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * 占位页
 */
public class PlaceholderCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_placeholder;
    }

    /**
     * Returning true consumes the tap, so touching the placeholder never starts a reload.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
