/*
 * Picker helpers: listing one folder as FileEntity rows with their selection restored, and
 * formatting byte counts.
 */
package com.jaldelia.filepicker.util;

import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * 目录下符合筛选的文件和文件夹；已选中的文件带选中状态
     */
    public static List<FileEntity> getFileListByDirPath(String path, FileFilter filter) {
        List<FileEntity> list = new ArrayList<>();
        File[] files = new File(path).listFiles(filter);
        // listFiles returns null when the path is not a readable folder; callers get an empty list
        // instead.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            FileEntity entity = new FileEntity(file.getAbsolutePath(), file, false);
            entity.setSelected(PickerManager.getInstance().files.contains(entity));
            list.add(entity);
        }
        return list;
    }

    /**
     * 例如 0 B、1023 B、1.5 KB、2.25 MB
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Group is floor(log base 1024 of size), capped at TB; e.g. 1536 gives about 1.06, so
        // group 1 and 1536 / 1024 = 1.5, formatted as 1.5 KB. Locale.US keeps the decimal
        // separator a dot.
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#0.##", new DecimalFormatSymbols(Locale.US)).format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
