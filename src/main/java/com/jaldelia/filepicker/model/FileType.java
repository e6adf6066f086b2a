/*
 * Maps a file name to one of five fixed categories by suffix; of scans TYPES in order and returns
 * the first category with a matching suffix, or null.
 */
package com.jaldelia.filepicker.model;

import java.util.Locale;

/**
 * 文件类别：标题与消息列表里的文件图标对应
 */
public class FileType {

    private static final FileType[] TYPES = {
            new FileType("DOC", new String[]{".doc", ".docx"}),
            new FileType("XLS", new String[]{".xls", ".xlsx"}),
            new FileType("PPT", new String[]{".ppt", ".pptx"}),
            new FileType("PDF", new String[]{".pdf"}),
            new FileType("TXT", new String[]{".txt"}),
    };

    private final String title;
    private final String[] filterType;

    public FileType(String title, String[] filterType) {
        this.title = title;
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 按文件名后缀找类别，不属于任何类别时为 null
     */
    public static FileType of(String fileName) {
        // Only the name is lower-cased, so suffixes in TYPES must be lower case; e.g. Plan.DOCX
        // becomes plan.docx and matches .docx, giving DOC.
        String name = fileName.toLowerCase(Locale.ROOT);
        for (FileType type : TYPES) {
            for (String suffix : type.filterType) {
                if (name.endsWith(suffix)) {
                    return type;
                }
            }
        }
        return null;
    }
}
