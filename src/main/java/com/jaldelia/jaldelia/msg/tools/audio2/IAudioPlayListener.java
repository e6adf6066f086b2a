/*
 * Callbacks from voice playback, each carrying the Uri of the audio concerned.
 */
package com.jaldelia.jaldelia.msg.tools.audio2;

import android.net.Uri;

/**
 * 语音播放状态回调
 */
public interface IAudioPlayListener {

    void onStart(Uri uri);

    /**
     * 被 stopPlay 或新的播放打断
     */
    void onStop(Uri uri);

    void onComplete(Uri uri);
}
