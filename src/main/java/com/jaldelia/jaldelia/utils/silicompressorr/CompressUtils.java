/*
 * Compresses images and videos and reports the outcome through callbacks. Each instance starts its
 * work in the constructor. The video constructor hands a VideoBean to VideoCompress and forwards
 * progress and the result through VideoReturn. The image constructor decodes a URI, writes a
 * quality-40 JPEG and returns a path through ImgReturn. The static compress overloads all end in
 * the native compress, which gets the bitmap's own width and height and the path as bytes.
 */
package com.jaldelia.jaldelia.utils.silicompressorr;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CompressUtils {
    /**
     * Source image URI string, set only by the image constructor and handed back unchanged
     * whenever no compressed file is produced.
     */
    public String path;
    /**
     * Declared native, so the JPEG encoding runs in native code; it takes the output path as raw
     * bytes and returns whether writing succeeded.
     */
    public static native boolean compress(
            Bitmap bitmap, int width, int height, int quality, byte[] fileNameByte, boolean optimize);
    public static boolean compress(
            Bitmap bitmap, int quality, byte[] fileNameByte, boolean optimize) {

        // Checked first because the next call reads the bitmap's width and height.
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap must can not be null");
        }
        return compress(
                bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, fileNameByte, optimize);
    }


    private Activity activity;
    private ImgReturn imgReturn;
    private final String TAG = "JPEG-COMPRESS";
    // 提供给outputdir 保存路径
    private String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    //接口回调Video
    private VideoReturn videoReturn;
    /**
     * Shared with the compression listener: onSuccess overwrites its video URL in place, so the
     * caller always gets this same object back.
     */
    private VideoBean videoBean;

    public CompressUtils(VideoBean filesMsg, Activity activity, VideoReturn videoReturn) {
        this.videoBean = filesMsg;
        this.activity = activity;
        this.videoReturn = videoReturn;
        // Field initializers such as outputDir have already run by this point, so the output
        // directory is set when compression starts.
        CompressVideo();
    }


    public CompressUtils(String path, Activity activity, ImgReturn imgReturn) {
        this.path = path;
        this.activity = activity;
        this.imgReturn = imgReturn;
        // The image path runs synchronously, so returnImg fires before the constructor returns.
        CompressImg();
    }


    public void CompressVideo() {
        //输出到公共下载目录
        String path = outputDir + File.separator + videoBean.getVideoName();
        // The outcome arrives only through the listener callbacks below, not as a return value.
        VideoCompress.compressVideoLow(videoBean.getVideoUrl(), path, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart: ");
            }
            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess: ");
                // Set only on success, so after onFail the bean still holds the source URL.
                videoBean.setVideoUrl(path);
                videoReturn.returnVideo(videoBean);
            }
            @Override
            public void onFail() {
                Log.i(TAG, "onFail: ");
                videoReturn.returnVideo(videoBean);
            }
            @Override
            public void onProgress(float percent) {
                videoReturn.returnPro(percent);
                Log.i(TAG, "onProgress: " + percent);
            }
        });
    }

    //接口回调
    public interface VideoReturn {
        /**
         * Called on success with the URL replaced by the compressed path, and on failure with it
         * unchanged.
         */
        void returnVideo(VideoBean videoBean);

        void returnPro(float pro);
    }

    public interface ImgReturn {
        /**
         * Receives the compressed JPEG's absolute path, or the original URI string when decoding
         * or compression fails.
         */
        void returnImg(String path);
    }


    //以下主要函数 源代码等
    //为了兼容新版安卓
    private Locale getLocale(Activity context) {
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale;
        // From Android N on, Configuration holds a locale list and the first entry is used;
        // earlier versions expose only the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    /**
     * 获取视频文件大小
     *
     * @param path 视频路径
     * @return 视频大小 long
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        // Result is whole megabytes, truncated by the cast: 1572864 bytes gives 1.5f and then 1.
        // Any file under 1 MB therefore reports 0, the same value as a missing file.
        return (long) (file.length() / 1024f / 1024f);
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        // Only regular files are deleted; a missing path or a directory returns false and nothing
        // is touched.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }


    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }


    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * 图片压缩工具类
     *
     * @param bitmap   图片位图
     * @param quality  压缩质量
     * @param destFile 目标文件
     * @param optimize 是否开启哈夫曼表优化
     * @return 压缩是否成功
     */
    public static boolean compress(Bitmap bitmap, int quality, File destFile, boolean optimize) {
        if (destFile == null) {
            throw new IllegalArgumentException("outFile must can not be null");
        }
        // getBytes uses the platform default charset, so the native side receives the path in that
        // encoding.
        return compress(bitmap, quality, destFile.getAbsolutePath().getBytes(), optimize);
    }

    /**
     * 图片压缩工具类
     *
     * @param bitmap                 图片位图
     * @param quality                压缩质量
     * @param outFileAbsolutePath 目标绝对路径
     * @param optimize               是否开启哈夫曼表优化
     * @return 压缩是否成功
     */
    public static boolean compress(
            Bitmap bitmap, int quality, String outFileAbsolutePath, boolean optimize) {
        if (outFileAbsolutePath == null) {
            throw new IllegalArgumentException("outFileAbsolutePath must can not be null");
        }
        return compress(
                bitmap,
                bitmap.getWidth(),
                bitmap.getHeight(),
                quality,
                outFileAbsolutePath.getBytes(),
                optimize);
    }

    /**
     * 图片压缩工具类
     *
     * @param bitmap                 图片位图
     * @param quality                压缩质量
     * @param outFileAbsolutePath 目标绝对路径
     * @return 压缩是否成功
     */
    public static boolean compress(
            Bitmap bitmap, int quality, String outFileAbsolutePath) {
        if (outFileAbsolutePath == null) {
            throw new IllegalArgumentException("outFileAbsolutePath must can not be null");
        }
        // Uses Huffman optimization, the same default as the File overload below.
        return compress(bitmap, quality, outFileAbsolutePath, true);
    }

    /**
     * 图片压缩工具类
     *
     * @param bitmap   图片位图
     * @param quality  压缩质量
     * @param destFile 保存文件
     * @return 压缩是否成功
     */
    public static boolean compress(Bitmap bitmap, int quality, File destFile) {
        return compress(bitmap, quality, destFile, true);
    }


    private void CompressImg() {
        try {
            // Decodes the full-size bitmap through the content resolver; a read failure throws
            // IOException and jumps to the catch.
            Bitmap bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(path));
            String DATE_FORMAT_2 = "yyyyMMdd_HHmmss";
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_2);
            // The name comes from the current time to the second, in the yyyyMMdd_HHmmss pattern.
            // The file goes in the external storage root, not in outputDir. Two images compressed
            // within the same second get the same file name.
            File file = new File(Environment.getExternalStorageDirectory(), format.format(new Date()) + ".jpg");
            // Quality 40 on the 0–100 scale. If the native call reports failure, the caller gets
            // the source URI instead.
            boolean compress = compress(bmp, 40, file);
            if (compress) {
                imgReturn.returnImg(file.getAbsolutePath());
            } else {
                imgReturn.returnImg(path);
            }
        } catch (IOException e) {
            // When the bitmap cannot be read, the caller gets back the original URI string.
            e.printStackTrace();
            imgReturn.returnImg(path);
        }

    }
}
