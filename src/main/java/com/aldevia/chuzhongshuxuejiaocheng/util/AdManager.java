/*
 * Answers whether ads may be shown; MyApplication sets the flag from the publish date at start-up.
 */
package com.aldevia.chuzhongshuxuejiaocheng.util;

import android.content.Context;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;

public class AdManager {
    public static boolean enableAd(Context context) {
        return AppConstants.ENABLE_AD;
    }
}
