package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for CombineBitmap's OnProgressListener, which no registry serves: told when combining
 * starts and given the combined bitmap.
 */
public interface OnProgressListener {

    void onStart();

    void onComplete(Bitmap bitmap);
}
