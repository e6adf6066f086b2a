package com.xuexiang.xutil.file;

import java.io.File;

/**
 * Stand-in for XUtil's FileUtils, which no registry serves: the one call the app makes.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file at the path, or null for a blank path.
     */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
