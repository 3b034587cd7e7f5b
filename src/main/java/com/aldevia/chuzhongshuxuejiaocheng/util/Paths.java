/*
 * Where the app keeps its files: the app's external files folder when there is one, else its
 * internal files folder. The player puts downloads in a subfolder of it.
 */
package com.aldevia.chuzhongshuxuejiaocheng.util;

import android.content.Context;

import java.io.File;

public class Paths {
    public static String getAppFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        return folder.getAbsolutePath();
    }
}
