package com.jaldelia.filepicker;

/**
 * 已选文件变化
 */
public interface OnUpdateDataListener {
    /**
     * @param size 新选文件的大小，取消选择时为负数
     */
    void update(long size);
}
