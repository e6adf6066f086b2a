package com.yuyh.library.imgsel;

import com.yuyh.library.imgsel.common.ImageLoader;

/**
 * Stand-in for ImageSelector's ISNav, which no registry serves: keeps the image loader the app
 * gives it (the app opens no selector screen of this library).
 */
public final class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    private ImageLoader imageLoader;

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }
}
