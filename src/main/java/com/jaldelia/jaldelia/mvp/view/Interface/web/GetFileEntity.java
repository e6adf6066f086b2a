/*
 * Conditions for choosing files on a web page: an accept string, a size limit given as fileSize in
 * sizeUnit units, and a file count fileNum. Only fileSize has a setter; the other fields can only
 * be read.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

/**
 * 网页选文件的条件
 */
public class GetFileEntity {
    private String accept;
    private int fileSize;
    private String sizeUnit;
    private int fileNum;

    public String getAccept() {
        return accept;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getSizeUnit() {
        return sizeUnit;
    }

    public int getFileNum() {
        return fileNum;
    }
}
