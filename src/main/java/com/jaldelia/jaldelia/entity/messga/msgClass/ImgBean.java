/*
 * Describes one image by uid, file id, URL, height, width, size and file name. The no-arg
 * constructor and the setters allow building it step by step.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 图片消息(dataType 2)
 */
public class ImgBean {
    private String uid;
    private String imgFileId;
    private String imgUrl;
    private int imgHeight;
    private int imgWidth;
    private long size;
    private String fileName;

    public ImgBean() {
    }

    /**
     * Sets uid but leaves imgFileId null. The overloads differ only in parameter order: (int, int,
     * String, String, long, String) here versus (String, int, String, int, long, String) below.
     */
    public ImgBean(int imgHeight, int imgWidth, String fileName, String imgUrl, long size, String uid) {
        this.imgHeight = imgHeight;
        this.imgWidth = imgWidth;
        this.fileName = fileName;
        this.imgUrl = imgUrl;
        this.size = size;
        this.uid = uid;
    }

    /**
     * Sets imgFileId but leaves uid null, the reverse of the overload above, so the choice of
     * constructor follows from which id is known.
     */
    public ImgBean(String imgFileId, int imgHeight, String imgUrl, int imgWidth, long size, String fileName) {
        this.imgFileId = imgFileId;
        this.imgHeight = imgHeight;
        this.imgUrl = imgUrl;
        this.imgWidth = imgWidth;
        this.size = size;
        this.fileName = fileName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImgFileId() {
        return imgFileId;
    }

    public void setImgFileId(String imgFileId) {
        this.imgFileId = imgFileId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
