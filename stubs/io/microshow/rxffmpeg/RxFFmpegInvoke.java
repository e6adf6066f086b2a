package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for RxFFmpeg, which no registry serves: there is no FFmpeg here, so a command cannot
 * transcode. runCommand copies the "-i" input to the output (the last argument) unchanged,
 * reporting progress as it copies, and returns 0; with no readable input it reports an error and
 * returns 1. It runs on the calling thread.
 */
public final class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public int runCommand(String[] command, IFFmpegListener listener) {
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        File in = input == null ? null : new File(input);
        if (in == null || !in.isFile() || command.length < 2) {
            if (listener != null) {
                listener.onError("no input file: " + input);
            }
            return 1;
        }
        File out = new File(command[command.length - 1]);
        long start = System.currentTimeMillis();
        if (!in.getAbsoluteFile().equals(out.getAbsoluteFile())) {
            long total = Math.max(1, in.length());
            long copied = 0;
            int reported = -1;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream from = new FileInputStream(in); OutputStream to = new FileOutputStream(out)) {
                int read;
                while ((read = from.read(buffer)) != -1) {
                    to.write(buffer, 0, read);
                    copied += read;
                    int progress = (int) (copied * 100 / total);
                    if (progress != reported && listener != null) {
                        reported = progress;
                        listener.onProgress(progress, System.currentTimeMillis() - start);
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(e.toString());
                }
                return 1;
            }
        }
        if (listener != null) {
            listener.onProgress(100, System.currentTimeMillis() - start);
            listener.onFinish();
        }
        return 0;
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
