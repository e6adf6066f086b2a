/*
 * Reads a whole file and returns its contents as single-line Base64.
 */
package com.quick.core.util.io;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 文件内容的 Base64（不换行）；读取失败时为 null
     */
    public static String file2Base64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int len;
            // Reads until the buffer is full or the stream ends. Encoding only offset bytes means
            // that a file which shrank during reading yields just what was read.
            while (offset < bytes.length && (len = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += len;
            }
            return Base64.encodeToString(bytes, 0, offset, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
