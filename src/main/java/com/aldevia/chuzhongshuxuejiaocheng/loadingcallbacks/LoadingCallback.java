/*
 * LoadSir state that inflates layout_loading (a spinner) and consumes taps, so touching the loading
 * page never starts a reload.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * 加载中
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
