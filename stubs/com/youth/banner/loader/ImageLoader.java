/*
 * Stands in for the Banner library's ImageLoader: the app's code that puts one banner image into
 * its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
