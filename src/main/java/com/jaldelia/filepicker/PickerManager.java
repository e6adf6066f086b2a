/*
 * Process-wide holder of the picker's selection: one eagerly created instance whose public files
 * list the fragments add to and remove from, and which FileUtils checks to mark rows as selected.
 */
package com.jaldelia.filepicker;

import com.jaldelia.filepicker.model.FileEntity;

import java.util.ArrayList;

/**
 * 文件选择结果，选择页写入，发起页在返回后读取
 */
public class PickerManager {

    private static final PickerManager instance = new PickerManager();

    /**
     * 最多可选文件数
     */
    public int maxCount = 99;

    /**
     * 已选文件
     */
    public ArrayList<FileEntity> files = new ArrayList<>();

    public static PickerManager getInstance() {
        return instance;
    }
}
