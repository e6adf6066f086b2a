package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager, which no registry serves: stops every player.
 */
public final class GSYVideoManager {

    private GSYVideoManager() {
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer.releaseAll();
    }
}
