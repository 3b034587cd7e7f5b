/*
 * LoadSir state that inflates layout_loading_timeout and keeps the library's default reload
 * handling, so a tap retries the request.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * 请求超时
 */
public class TimeoutCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_timeout;
    }
}
