/*
 * Opens a server file for the user, downloading it first when the local copy is missing. openFile
 * checks the stored path. A file that is present is copied by exportFile into
 * Downloads/jaldelia_save and handed to FileOpen. Otherwise downFile fetches it into the external
 * cache directory and, on success, exports it, records it in the FileBean table and opens it.
 * Everything after the download runs in the listener callback, and caught exceptions are only
 * printed.
 */
package com.jaldelia.jaldelia.utils;

import android.content.Context;
import android.os.Environment;

import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.db.FileBeanDao;
import com.jaldelia.jaldelia.db.FileDaoManager;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FileOpen;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.sandboxdownload.HttpDownFileUtils;
import com.jaldelia.jaldelia.utils.sandboxdownload.OnFileDownListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 文件下载打开
 */
public class OtherFileUtils {
    public static void openFile(FileBean bean, Context context) {
        // A path that does not exist, or that cannot be checked, sends the request to the download
        // branch instead.
        boolean isFind = fileIsExists(bean.getFilePath());
        if (isFind) {
            try {
                // Even an existing file is copied into the public folder again before opening,
                // unless it already lives there.
                FileOpen.openFile(context,exportFile(new File(bean.getFilePath())));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            downFile(bean.getFileUrl(), bean.getFileName(), context);
        }
    }

    public static void downFile(String url, String name, Context context) {
        // Double quotes are stripped because the name becomes the saved file's name.
        String FileName = name.replace("\"","");
        // The server base HttpImpl.FileUrl is prefixed to the relative url, and the download lands
        // in the app's external cache directory before being exported.
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(HttpImpl.FileUrl + url, FileName, context, context.getExternalCacheDir().getAbsolutePath(), new OnFileDownListener() {
            @Override
            public void onFileDownStatus(int status, Object data, int downProgress, long current, long sum) {
                // 1 表示下载成功
                if (status == 1) {
                    if (data instanceof File) {
                        File file = (File) data;
                        try {
                            File exportFile = exportFile(file);
                            // The kept copy is recorded once per file id, where My files lists it.
                            try {
                                FileBeanDao dao = FileDaoManager.getInstance().getDaoSession().getFileBeanDao();
                                // The url doubles as the file id, so downloading the same url
                                // again opens the new copy without adding a second row.
                                if (dao.queryBuilder().where(FileBeanDao.Properties.Fid.eq(url)).count() == 0) {
                                    // The type is the text after the last dot of the exported
                                    // name; a name without a dot yields the whole name, because
                                    // lastIndexOf returns -1 and the substring starts at 0.
                                    dao.insert(new FileBean(null, url, url, exportFile.getName(), exportFile.getPath(),
                                            exportFile.getName().substring(exportFile.getName().lastIndexOf('.') + 1), exportFile.length()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FileOpen.openFile(context,exportFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    /*判断文件是否存在*/
    private static boolean fileIsExists(String strFile) {
        try {
            // A null path makes the File constructor throw, which is caught and reported as
            // missing.
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The file is copied to Downloads/jaldelia_save under the source's own name, replacing any
     * existing file there. Returns null if the folder can't be created or either stream can't be
     * opened.
     */
    private static File exportFile(File fileCache) throws IOException {
        String localPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File targetFile = new File(localPath + "/jaldelia_save");
        if (!targetFile.exists()) {
            boolean mkdir = targetFile.mkdir();
            if (!mkdir) {
                return null;
            }
        }
        File file = new File(targetFile.getPath(), fileCache.getName());
        // Opening the output stream would truncate a file that is also the source, so a source
        // already in the target folder is returned without copying.
        if (file.getCanonicalPath().equals(fileCache.getCanonicalPath())) {
            return file;
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(fileCache).getChannel();
            outChannel = new FileOutputStream(file).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 源文件或目标文件无法打开时放弃复制
        if (inChannel == null || outChannel == null) {
            if (inChannel != null) {
                inChannel.close();
            }
            return null;
        }
        try {
            // The whole source is transferred from position 0, and the finally block closes both
            // channels even if the transfer throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
        return file;
    }
}
