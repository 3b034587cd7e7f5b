/*
 * LoadSir state that inflates layout_loading_network_error; it does not override reload handling,
 * so taps follow the library default.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

/**
 * 网络错误
 */
public class NetworkErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_network_error;
    }
}
