package com.jaldelia.jaldelia.utils.sandboxdownload;

/**
 * 拷贝公有目录文件到应用包名目录回调监听
 */
public interface OnCopyPublicFile2PackageListener {

    /**
     * 回调
     * @param outputFile 输出到目标目录后的文件
     */
    void onCopyPublicFile2Package(Object outputFile);
}
