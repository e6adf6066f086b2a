package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Stand-in for CombineBitmap's WechatLayoutManager, which no registry serves: up to nine pictures
 * in a square grid (one alone, two to four in two columns, five to nine in three), rows centred
 * vertically and the short row on top centred horizontally. Each picture is cropped to a square;
 * a null picture leaves its cell in the gap colour.
 */
public class WechatLayoutManager {

    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 9);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
        int rows = (count + columns - 1) / columns;
        int cell = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int firstRow = count - (rows - 1) * columns;
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRow : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            for (int column = 0; column < inRow; column++, index++) {
                Bitmap bitmap = bitmaps[index];
                if (bitmap == null) {
                    continue;
                }
                int x = left + column * (cell + gap);
                int y = top + row * (cell + gap);
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                int sx = (bitmap.getWidth() - side) / 2;
                int sy = (bitmap.getHeight() - side) / 2;
                canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + side, sy + side),
                        new Rect(x, y, x + cell, y + cell), null);
            }
        }
        return result;
    }
}
