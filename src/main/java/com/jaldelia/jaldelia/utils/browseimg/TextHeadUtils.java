/*
 * Draws a placeholder avatar, a blue circle with up to the last two characters of the name in
 * white, and saves it as a PNG.
 */
package com.jaldelia.jaldelia.utils.browseimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 没有头像的用户用名字生成文字头像
 */
public class TextHeadUtils {

    /**
     * 圆形底色上写名字的最后两个字，存为 PNG 到 out
     *
     * @return out（写入失败时文件可能不存在）
     */
    public static File createView(Context context, int width, int height, String text, File out) {
        String name = text == null ? "" : text.trim();
        if (name.length() > 2) {
            // For a trimmed name of five characters, only the characters at index 3 and 4 remain.
            // Names of one or two characters are kept whole.
            name = name.substring(name.length() - 2);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#3D7EFF"));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.min(width, height) / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting the baseline by half the sum of ascent and descent centres the glyphs
        // vertically: with ascent -30 and descent 8, the baseline sits 11 px below the centre.
        canvas.drawText(name, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, paint);

        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return out;
    }
}
