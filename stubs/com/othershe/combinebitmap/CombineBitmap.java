/*
 * build() turns size and gap from dp into pixels with the screen density (size at least one pixel)
 * and passes them with the fixed gap colour to the layout manager. A layout manager must be set
 * before build(), since it is used without a check.
 */
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

/**
 * Stand-in for CombineBitmap, which no registry serves: draws the given pictures into one bitmap
 * of the given size (dp) with the layout manager, shows it in the image view if one is set and
 * hands it to the listener. It runs on the calling thread.
 */
public final class CombineBitmap {

    private CombineBitmap() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private WechatLayoutManager layoutManager;
        private int size;
        private int gap;
        private int gapColor = Color.parseColor("#DDDDDD");
        private Bitmap[] bitmaps = new Bitmap[0];
        private ImageView imageView;
        private OnProgressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutManager(WechatLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setSize(int sizeDp) {
            this.size = sizeDp;
            return this;
        }

        public Builder setGap(int gapDp) {
            this.gap = gapDp;
            return this;
        }

        public Builder setBitmaps(Bitmap... bitmaps) {
            this.bitmaps = bitmaps == null ? new Bitmap[0] : bitmaps;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void build() {
            if (listener != null) {
                listener.onStart();
            }
            float density = context.getResources().getDisplayMetrics().density;
            Bitmap result = layoutManager.combineBitmap(Math.max(1, Math.round(size * density)),
                    Math.round(gap * density), gapColor, bitmaps);
            if (imageView != null) {
                imageView.setImageBitmap(result);
            }
            if (listener != null) {
                listener.onComplete(result);
            }
        }
    }
}
