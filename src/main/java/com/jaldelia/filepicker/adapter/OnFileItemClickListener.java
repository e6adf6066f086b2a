/*
 * Callback reporting a clicked file item's position and its name.
 */
package com.jaldelia.filepicker.adapter;

/**
 * 文件Item点击事件
 */

public interface OnFileItemClickListener {
    void click(int position, String filePath);
}
