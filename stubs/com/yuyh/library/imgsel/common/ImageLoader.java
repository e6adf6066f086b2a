package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for ImageSelector's ImageLoader, which no registry serves: how the selector loads a
 * picture into a view.
 */
public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
