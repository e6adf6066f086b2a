/*
 * Draws a filled circle behind its text so the view works as a text avatar. The constructor fixes
 * the colour, centring and single line, setText4CircleImage shortens the name, and onDraw paints
 * the circle before the text.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆形文字头像：没有头像的用户用名字的后两个字做头像
 */
public class CircleTextView extends AppCompatTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#2A7BF6"));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMaxLines(1);
    }

    /**
     * 名字超过两个字时取最后两个字，null 显示为空
     */
    public void setText4CircleImage(String name) {
        if (name == null) {
            name = "";
        }
        name = name.trim();
        // Counts code points rather than chars, so a character outside the BMP counts once and is
        // never split; e.g. " 一二三四 " is trimmed, has 4 code points, and becomes "三四".
        if (name.codePointCount(0, name.length()) > 2) {
            name = name.substring(name.offsetByCodePoints(name.length(), -2));
        }
        setText(name);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius uses the shorter side so a non-square view still shows a whole circle, and
        // drawing it before super.onDraw keeps the text on top.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
