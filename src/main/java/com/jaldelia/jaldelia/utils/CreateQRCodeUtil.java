/*
 * Renders text as a QR code bitmap with ZXing, mapping each dark module to colorBlack and each
 * light one to colorWhite.
 */
package com.jaldelia.jaldelia.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing）
 */
public class CreateQRCodeUtil {

    /**
     * @param content              二维码内容
     * @param width                宽度(px)
     * @param height               高度(px)
     * @param characterSet         字符集，如 "UTF-8"
     * @param errorCorrectionLevel 容错级别 L/M/Q/H
     * @param margin               空白边距（模块数）
     * @param colorBlack           深色块颜色
     * @param colorWhite           浅色块颜色
     * @return 内容为空、尺寸不合法或编码失败时为 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrectionLevel, String margin,
                                            int colorBlack, int colorWhite) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        // Only non-empty options become hints, so a null or empty characterSet,
        // errorCorrectionLevel or margin leaves ZXing's default for that option.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrectionLevel)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            // QRCodeWriter scales the code to the requested width and height, so the matrix has
            // exactly one cell per output pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: with width 300, the pixel at x 2, y 1 lands at
                    // index 1 * 300 + 2 = 302.
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major layout filled above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
