/*
 * Callback used to delete a selected file by its list position.
 */
package com.jaldelia.filepicker.adapter;

/**
 * 已选文件删除事件
 */

public interface OnDeleteListener {
    void delete(int position);
}
