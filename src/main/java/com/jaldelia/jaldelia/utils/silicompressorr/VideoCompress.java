/*
 * Re-encodes a video at low quality through RxFFmpeg and translates its callbacks into
 * CompressListener calls.
 */
package com.jaldelia.jaldelia.utils.silicompressorr;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * 低质量视频压缩，与 FFmpegCompressor 一样交给 RxFFmpeg 执行
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, final CompressListener listener) {
        // -y overwrites destPath. The stream is encoded with libx264 at the superfast preset, at
        // 600k bitrate, 10 frames per second and CRF 40.
        String[] commandArray = {"ffmpeg", "-y", "-i", srcPath, "-b:v", "600k", "-r", "10", "-crf", "40",
                "-vcodec", "libx264", "-preset", "superfast", destPath};
        listener.onStart();
        RxFFmpegInvoke.getInstance().runCommand(commandArray, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                listener.onSuccess();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                listener.onProgress(progress);
            }

            // Both cancel and error end in onFail, so the listener cannot tell them apart, and the
            // error message is dropped.
            @Override
            public void onCancel() {
                listener.onFail();
            }

            @Override
            public void onError(String message) {
                listener.onFail();
            }
        });
    }
}
