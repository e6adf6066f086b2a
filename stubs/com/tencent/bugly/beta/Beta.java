package com.tencent.bugly.beta;

import java.io.File;

/**
 * Stand-in for Bugly's Beta upgrade settings, which no registry serves: the fields the app sets;
 * no upgrade is ever checked for.
 */
public final class Beta {

    public static File storageDir;
    public static boolean showInterruptedStrategy = true;
    public static boolean autoCheckUpgrade = true;

    private Beta() {
    }
}
