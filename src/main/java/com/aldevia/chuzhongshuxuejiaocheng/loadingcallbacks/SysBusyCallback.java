/*
 * LoadSir state that inflates layout_loading_sys_busy and keeps the library's default reload
 * handling.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * 系统繁忙
 */
public class SysBusyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_sys_busy;
    }
}
