package com.jaldelia.jaldelia.utils.sandboxdownload;

/**
 * Progress is downloadSize divided by fileTotalSize; check for a zero total first.
 */
public interface OnFileDownListener {
    /**
     * 下载状态回调
     * @param status 下载状态
     * @param o File or ZipFile  下载完后会抛出相应的对象  能够获取文件路径 进行其他操作
     * @param errorCode 下载出错码
     * @param downloadSize 下载的文件大小(byte)
     * @param fileTotalSize 文件的总大小
     */
    void onFileDownStatus(int status,Object o, int errorCode, long downloadSize, long fileTotalSize);
}
