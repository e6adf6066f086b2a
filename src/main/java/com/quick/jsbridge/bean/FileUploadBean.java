/*
 * Holds the upload endpoint's code, message and raw file data for the page.
 */
package com.quick.jsbridge.bean;

/**
 * 上传文件接口（/api/custom/uploadFile）的返回，原样转给 H5
 */
public class FileUploadBean {
    private int code;
    private String msg;
    /**
     * 文件信息（uuid、fid 等），按服务端返回原样保留
     */
    private Object data;
}
