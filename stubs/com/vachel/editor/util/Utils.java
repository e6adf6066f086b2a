package com.vachel.editor.util;

import android.content.Context;

/**
 * Stand-in for PictureEditor's Utils, which no registry serves: the one call the app makes.
 */
public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
