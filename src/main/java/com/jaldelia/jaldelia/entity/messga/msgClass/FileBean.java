/*
 * Plain mutable record of one file item: ids, URLs, format, name, a long size, two thumbnail URLs
 * and two flags. It can be filled by the seven-argument constructor or by setters. The constructor
 * sets only the seven file fields, so uuid stays null, ectype false and showDelete true until
 * their setters run.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

public class FileBean {
    private boolean ectype;
    /**
     * The only field with a non-default initial value: every new instance, from either
     * constructor, starts with showDelete true until setShowDelete(false) is called.
     */
    private boolean showDelete = true;
    private String uuid;
    private String fileFid;
    private String fileUrl;
    private String fileFormat;
    /**
     * A long, so sizes beyond the int range fit; 0 when unset.
     */
    private long fileSize;
    private String fileName;
    private String fileThumbUrl;
    private String thumbUrl;

    /**
     * Leaves every field at its default apart from showDelete, which its initializer sets to true.
     */
    public FileBean() {
    }

    /**
     * Arguments are assigned to the fields of the same names. For example, new FileBean(fid, url,
     * fmt, 2048L, name, fileThumb, thumb) gives getFileSize() 2048 and getThumbUrl() thumb.
     * Because fileThumbUrl and thumbUrl are adjacent Strings, swapping them still compiles.
     */
    public FileBean(String fileFid, String fileUrl, String fileFormat, long fileSize, String fileName, String fileThumbUrl, String thumbUrl) {
        this.fileFid = fileFid;
        this.fileUrl = fileUrl;
        this.fileFormat = fileFormat;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.fileThumbUrl = fileThumbUrl;
        this.thumbUrl = thumbUrl;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public boolean isEctype() {
        return ectype;
    }

    public void setEctype(boolean ectype) {
        this.ectype = ectype;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFileFid() {
        return fileFid;
    }

    public void setFileFid(String fileFid) {
        this.fileFid = fileFid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileThumbUrl() {
        return fileThumbUrl;
    }

    public void setFileThumbUrl(String fileThumbUrl) {
        this.fileThumbUrl = fileThumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
