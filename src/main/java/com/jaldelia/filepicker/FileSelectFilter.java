/*
 * FileFilter passed to listFiles: hidden entries are always rejected, other folders are always
 * kept so they can be browsed, and files pass only when their name ends with one of the configured
 * suffixes.
 */
package com.jaldelia.filepicker;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * 按后缀筛选文件，文件夹都保留，隐藏文件不显示
 */
public class FileSelectFilter implements FileFilter {

    private final String[] mTypes;

    /**
     * @param types 后缀，如 {".pdf", ".doc"}；为空时不筛选
     */
    public FileSelectFilter(String[] types) {
        this.mTypes = types;
    }

    @Override
    public boolean accept(File file) {
        if (file.isHidden() || file.getName().startsWith(".")) {
            return false;
        }
        if (file.isDirectory() || mTypes == null || mTypes.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : mTypes) {
            // Entries are trimmed and lower-cased, so " .PDF" from a split type string matches
            // Report.pdf; null or blank entries are skipped.
            if (type != null && !type.trim().isEmpty() && name.endsWith(type.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
