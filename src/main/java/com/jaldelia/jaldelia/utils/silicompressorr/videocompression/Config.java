/*
 * Holds a constant naming a temporary folder for video compression.
 */
package com.jaldelia.jaldelia.utils.silicompressorr.videocompression;

/**
 * 视频压缩配置
 */
public class Config {
    public static final String VIDEO_COMPRESSOR_TEMP_DIR = "/Temp/";
}
