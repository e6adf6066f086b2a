/*
 * Plays one voice clip at a time through a single MediaPlayer and reports start, stop and
 * completion to the listener given for that clip. The three fields describe the current clip and
 * are all null when idle. Starting a new clip stops the old one first.
 */
package com.jaldelia.jaldelia.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.jaldelia.jaldelia.msg.tools.audio2.IAudioPlayListener;

/**
 * 语音消息播放，同一时间只播一条
 */
public class AudioPlayManager {

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private IAudioPlayListener playListener;

    /**
     * 正在播放的语音先停止（回调 onStop），再播放 uri
     */
    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        // Stopping first fires onStop for the previous clip, before anything about the new one is
        // known.
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            // 本地语音常以不带 scheme 的路径传入
            if (uri.getScheme() == null) {
                player.setDataSource(uri.getPath());
            } else {
                player.setDataSource(context, uri);
            }
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            return;
        }
        mediaPlayer = player;
        playingUri = uri;
        playListener = listener;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Copied before release(), because release() nulls the fields this callback needs.
                IAudioPlayListener l = playListener;
                Uri u = playingUri;
                release();
                if (l != null) {
                    l.onComplete(u);
                }
            }
        });
        player.start();
        if (listener != null) {
            listener.onStart(uri);
        }
    }

    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        IAudioPlayListener l = playListener;
        Uri u = playingUri;
        mediaPlayer.stop();
        release();
        if (l != null) {
            l.onStop(u);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playingUri = null;
        playListener = null;
    }
}
