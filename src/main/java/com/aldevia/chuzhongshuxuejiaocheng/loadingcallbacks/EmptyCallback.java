/*
 * LoadSir state whose view is inflated from layout_loading_empty, with the library's default
 * reload behaviour.
 */
package com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks;

import com.kingja.loadsir.callback.Callback;
import com.aldevia.chuzhongshuxuejiaocheng.R;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading_empty;
    }
}
