/*
 * Compresses a video with ffmpeg and reports the outcome through a caller-supplied listener.
 * compressVideo first calls getVideoParams. That method opens the file with MediaMetadataRetriever
 * and reads rotation, width, height, frame rate and bit rate into a new VideoParams. It swaps
 * width and height for a 90 or 270 degree rotation. Only width and height feed the ffmpeg command,
 * through its scale filter; every other argument is fixed. The argument array runs through
 * RxFFmpegInvoke, and its finish, progress, cancel and error callbacks are passed on to
 * CompressListener; no state is kept between calls besides the log tag.
 */
package com.jaldelia.jaldelia.utils.silicompressorr.videocompression;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

/**
 * 视频压缩
 */
public class FFmpegCompressor {

    private static final String TAG = "VideoCompressor";


    /**
     * Compresses originPath into a new folder under the public DCIM folder, under the same file
     * name, scaled to the source's display size, at 10 fps with libx264. compressListener may be
     * null; every callback checks it first.
     */
    public static void compressVideo(String originPath,
                                     FFmpegCompressor.CompressListener compressListener) {
        System.nanoTime();

        //        输出路径
        String   outPath        = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The DCIM folder is created if absent; the result of mkdirs is only logged and does not
        // stop the run.
        File     file           = new File(outPath);
        //        判断文件夹是否存在
        if (!file.exists()) {
            //            不存在就创建文件夹
            boolean mkdirsSuccess = file.mkdirs();
            //            创建是否成功
            Log.i(TAG, "mkdirsSuccess: " + mkdirsSuccess);
        }


        //        视频参数
        VideoParams        videoParams  = getVideoParams(originPath);
        //        文件名
        String             fileName     = FileUtils.getFileName(originPath);
        // Source file name in a new folder of its own, so the output never lands on the source or
        // on another output; -y makes ffmpeg overwrite any existing file at this path.
        File               destDir      = new File(outPath, "compress_" + System.nanoTime());
        // The result of mkdirs is not checked here.
        destDir.mkdirs();
        // For a source /sdcard/a.mp4 this gives something like DCIM/compress_123456/a.mp4, keeping
        // the original name and extension.
        String             destOutPath  = destDir.getPath() + File.separator + fileName;
        Log.i(TAG, "destOutPath: " + destOutPath);
        // Logs the source metadata as JSON, so zero fields show where metadata was missing.
        Log.i(TAG, "compressVideo: 原视频" + new Gson().toJson(videoParams));
        //        ffmpeg命令
        String ffmpegCommand = "ffmpeg -y -i " + originPath + " -b:v 600k -r 10 -crf 40 -vcodec libx264 -vf scale=" + videoParams.getWidth() + ":" + videoParams.getHeight() + " -preset superfast " + destOutPath;

        // This joined string is only logged; the array below is what actually runs.
        Log.i(TAG, "compressVideo: ffmpegCommand" + ffmpegCommand);
        // 命令参数数组，路径各自作为单独参数，避免路径中的空格被拆开
        String[] commandArray = {"ffmpeg", "-y", "-i", originPath, "-b:v", "600k", "-r", "10", "-crf", "40",
                "-vcodec", "libx264", "-vf", "scale=" + videoParams.getWidth() + ":" + videoParams.getHeight(),
                "-preset", "superfast", destOutPath};

        try {
            // The scale values come straight from getVideoParams: a 1920x1080 clip rotated 90
            // degrees gives scale=1080:1920, and missing metadata gives scale=0:0.
            int result = RxFFmpegInvoke.getInstance().runCommand(commandArray,
                                                                 new RxFFmpegInvoke.IFFmpegListener() {
                                                                     @Override
                                                                     public void onFinish() {
                                                                         if (compressListener != null) {
                                                                             // Reports the path built above, not a path supplied
                                                                             // by ffmpeg.
                                                                             compressListener.onSuccess(destOutPath);
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onProgress(int progress, long progressTime) {
                                                                         if (compressListener != null) {
                                                                             // Only the progress value is passed on; progressTime
                                                                             // is dropped.
                                                                             compressListener.onProgress(progress);
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onCancel() {
                                                                         if (compressListener != null) {
                                                                             compressListener.onCancel();
                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void onError(String message) {
                                                                         // The message is logged before being passed to the
                                                                         // listener, so it shows up in the log even when no
                                                                         // listener is set.
                                                                         Log.i(TAG, "onError: " + message);
                                                                         if (compressListener != null) {
                                                                             compressListener.onError(message);
                                                                         }
                                                                     }
                                                                 });

            Log.i(TAG, "FFmpeg command executed with return code: " + result);
            // A nonzero code is only logged here; the listener hears of failure only through
            // onError.
            if (result != 0) {
                //            执行失败
                Log.e(TAG, "FFmpeg command execution failed with return code: " + result);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a failure to load or start ffmpeg from escaping to the
            // caller, but the listener is not notified on this path.
            Log.e(TAG, "Error while running FFmpeg command", e);
        }
    }


    /**
     * Builds a VideoParams from the file's metadata; any field whose key is missing stays 0. Any
     * parse or read exception is caught below, so the fields set before it keep their values and
     * the rest stay 0.
     */
    static VideoParams getVideoParams(String videoPath) {
        VideoParams           videoParams           = new VideoParams();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // 设置视频文件路径
            mediaMetadataRetriever.setDataSource(videoPath);

            // With no rotation key the clip is treated as unrotated.
            int degree = 0;
            String mRotation = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
            );

            if (mRotation != null) {
                // A non-integer rotation string throws here, before any field is set, so every
                // field stays 0.
                degree = Integer.parseInt(mRotation);
            }

            // 获取视频的宽度
            String widthString = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            );
            // 获取视频的高度
            String heightString = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            );

            //        宽度和高度
            if (widthString != null && heightString != null) {
                // 将字符串转换为数值类型
                int width = Integer.parseInt(widthString);
                // Width and height are set only when both keys exist; otherwise both stay 0.
                int height = Integer.parseInt(heightString);

                // 检查视频旋转角度，并相应地交换宽度和高度
                if (degree == 90 || degree == 270) {
                    // 交换长宽
                    int temp = width;
                    // For example 1920x1080 stored with rotation 90 becomes width 1080, height
                    // 1920, the upright display size; 0 and 180 keep the order.
                    width = height;
                    height = temp;
                }

                videoParams.setWidth(width);
                videoParams.setHeight(height);
            }

            // 获取视频的帧率
            String frameRateString = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE
            );
            // 获取视频的比特率
            String bitRateString = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_BITRATE
            );

            //        帧率
            if (frameRateString != null) {
                // The cast truncates, so "29.97" becomes 29.
                videoParams.setFrameRate((int) Float.parseFloat(frameRateString));
            }
            //        比特率
            if (bitRateString != null) {
                // The cast binds before the division: "1500999" parses to 1500999, and integer
                // division by 1000 gives 1500, i.e. kilobits per second.
                videoParams.setBitRate((int) Float.parseFloat(bitRateString) / 1000);
            }
        } catch (Exception e) {
            // The exception is printed and the partly filled object is still returned.
            e.printStackTrace();
        } finally {
            // 释放资源
            try {
                // Runs in finally, so the retriever is released whether reading succeeded or
                // threw.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logs the final values as JSON through the utility logger.
        LogUtils.json(videoParams);
        return videoParams;
    }





    //    视频参数
    public static class VideoParams {
        //          宽度
        private int width;

        //          高度
        private int height;

        //          帧率
        private int frameRate;
        //          比特率
        private int bitRate;
        //          crf
        private int crf;
        //          预设
        private String preset;

        /**
         * Width and height are the display size in pixels after the rotation swap; both are 0 when
         * either key was missing.
         */
        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        /**
         * Bit rate is stored in kilobits per second and frame rate in whole frames per second,
         * both as truncated by getVideoParams.
         */
        public int getBitRate() {
            return bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getCrf() {
            return crf;
        }

        public void setCrf(int crf) {
            this.crf = crf;
        }

        public String getPreset() {
            return preset;
        }

        public void setPreset(String preset) {
            this.preset = preset;
        }
    }



    //    压缩监听
    public interface CompressListener {

        //        压缩成功
        void onSuccess(String outMediaPath);

        //        压缩失败
        void onError(String error);

        //        进度
        void onProgress(int progress);

        /**
         * Passed on from ffmpeg's cancel callback; unlike onSuccess, no output path is given.
         */
        void onCancel();
    }
}
