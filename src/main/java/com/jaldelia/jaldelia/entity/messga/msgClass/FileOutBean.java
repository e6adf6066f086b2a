/*
 * Read-only holder for a file's fid, its file name and the name of the module it came from.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 外部模块发来的文件(msgSubCode 1015)
 */
public class FileOutBean {
    private String fid;
    private String fileName;
    private String moduleName;

    public String getFid() {
        return fid;
    }

    public String getFileName() {
        return fileName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
