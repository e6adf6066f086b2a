/*
 * Computes where an ImageView's picture appears on screen, for the image viewer's zoom animation.
 */
package com.jaldelia.jaldelia.utils.browseimg.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片在屏幕上的位置，用于大图浏览的缩放动画
 */
public class JMatrixUtil {

    /**
     * ImageView 中图片实际显示区域的屏幕坐标；没有图片时为整个 ImageView
     */
    public static Rect getDrawableBoundsInView(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        Drawable drawable = imageView.getDrawable();
        RectF bounds;
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bounds = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        } else {
            bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image matrix maps the intrinsic bounds into the view's content area, so padding
            // is added next. For example, a 100x50 drawable fit-centred in a 200x200 view becomes
            // 0,50,200,150, and with the view at screen 10,20 the result is 10,70,210,170.
            imageView.getImageMatrix().mapRect(bounds);
            bounds.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        }
        bounds.offset(location[0], location[1]);
        return new Rect(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
    }
}
