/*
 * LoadSir state that inflates layout_loading_unknown_error and keeps the library's default reload
 * handling.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * 未知错误
 */
public class UnknownErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_unknown_error;
    }
}
