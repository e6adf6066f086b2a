/*
 * Checks CreateQRCodeUtil by decoding its output with ZXing. The JSON content, which includes
 * Chinese, must decode back to exactly the same text, and empty content must give no bitmap.
 */
package com.jaldelia.jaldelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateQRCodeUtilTest {

    @Test
    public void myCodeImageDecodesBackToItsText() throws Exception {
        String content = "{\"id\":12,\"label\":\"张三\"}";
        // The image is 300 by 300, with UTF-8 content, error-correction level H, and black modules
        // on white.
        Bitmap bitmap = CreateQRCodeUtil.createQRCodeBitmap(content, 300, 300, "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE);
        // The pixels are copied out row by row (stride 300) and binarised so that ZXing's
        // QRCodeReader can read them back.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(content, new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void emptyContentGivesNoImage() {
        // Empty content makes the factory return null instead of a blank image.
        assertNull(CreateQRCodeUtil.createQRCodeBitmap("", 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
    }
}
