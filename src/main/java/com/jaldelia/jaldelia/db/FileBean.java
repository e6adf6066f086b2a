/*
 * A plain greenDAO entity for a file record: FileBeanDao stores its seven persistent fields in
 * FILE_BEAN, while the showCheck and cheCk selection flags exist only in memory.
 */
package com.jaldelia.jaldelia.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 文件记录: fileUrl 为服务器文件 id, filePath 为本地路径
 */
@Entity
public class FileBean {
    /**
     * Boxed so it can be null; a null id lets insert assign the row id, which FileBeanDao then
     * writes back here.
     */
    @Id
    private Long id;
    private String fid;
    private String fileUrl;
    private String fileName;
    private String filePath;
    private String fileType;
    /**
     * fileSize is a primitive stored in a NOT NULL column, so an unknown size is saved as 0.
     */
    private long fileSize;
    @Transient
    private boolean showCheck;
    @Transient
    private boolean cheCk;

    /**
     * Parameters follow FileBeanDao's column order, id first and fileSize last; with five adjacent
     * String parameters, a reordering here still compiles yet silently swaps values.
     */
    public FileBean(Long id, String fid, String fileUrl, String fileName, String filePath, String fileType, long fileSize) {
        this.id = id;
        this.fid = fid;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileSize = fileSize;
    }

    /**
     * The no-argument constructor lets a record be built field by field through the setters before
     * insert.
     */
    public FileBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFid() {
        return this.fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getShowCheck() {
        return this.showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean getCheCk() {
        return this.cheCk;
    }

    public void setCheCk(boolean cheCk) {
        this.cheCk = cheCk;
    }
}
