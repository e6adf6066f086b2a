/*
 * Lookup table from file extensions to MIME types. Keys include the leading dot and are lowercase,
 * so ".pdf" matches but "pdf" or ".PDF" does not. Both .htm and .html map to text/html, and both
 * .jpg and .jpeg map to image/jpeg.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import java.util.HashMap;

/**
 * 文件后缀（带点、小写）对应的 MIME 类型，供 FileOpen 选择打开方式
 */
public class MyMimeMap {

    /**
     * Each row is {extension, MIME type}; if an extension appeared twice, the later row would win
     * because put overwrites.
     */
    private static final String[][] MIME = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
            {".rar", "application/x-rar-compressed"},
            {".apk", "application/vnd.android.package-archive"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".gif", "image/gif"},
            {".bmp", "image/bmp"},
            {".mp3", "audio/mpeg"},
            {".m4a", "audio/mp4"},
            {".wav", "audio/x-wav"},
            {".ogg", "audio/ogg"},
            {".amr", "audio/amr"},
            {".mp4", "video/mp4"},
            {".3gp", "video/3gpp"},
            {".avi", "video/x-msvideo"},
    };

    /**
     * Builds a new HashMap from the table on every call, so changes a caller makes to the returned
     * map do not reach other callers.
     */
    public static HashMap<String, String> getMimeMap() {
        HashMap<String, String> map = new HashMap<>();
        for (String[] mime : MIME) {
            map.put(mime[0], mime[1]);
        }
        return map;
    }
}
