/*
 * Snapshot of one file or folder for the picker lists: the constructor reads name, length,
 * last-modified time and FileType from the File once, so later changes on disk are not reflected.
 * Equality and hash use only the path, which lets a freshly listed entity match the one stored in
 * PickerManager.files.
 */
package com.jaldelia.filepicker.model;

import java.io.File;

/**
 * 列表中的一个文件或文件夹；同一路径视为同一文件
 */
public class FileEntity {

    private String name;
    private String path;
    private File file;
    private long size;
    private boolean isSelected;
    /**
     * 最后修改时间（毫秒）
     */
    private long fileData;
    private String mimeType;
    private FileType fileType;

    public FileEntity(String path, File file, boolean isSelected) {
        this.path = path;
        this.file = file;
        this.isSelected = isSelected;
        this.name = file.getName();
        this.size = file.length();
        this.fileData = file.lastModified();
        // null when the name has none of FileType's known suffixes.
        this.fileType = FileType.of(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getFileData() {
        return fileData;
    }

    public void setFileData(long fileData) {
        this.fileData = fileData;
    }

    /**
     * 未知时为 null，调用方改用文件名后缀
     */
    public String getMimeType() {
        return mimeType;
    }

    public FileType getFileType() {
        return fileType;
    }

    @Override
    public boolean equals(Object o) {
        // The selected flag and all other fields are ignored, so a selected and an unselected
        // entity for the same path are equal.
        return o instanceof FileEntity && path != null && path.equals(((FileEntity) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
