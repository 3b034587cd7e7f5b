/*
 * Stands in for LoadSir's Transport: a hook run on a status page's view when that page is shown.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
