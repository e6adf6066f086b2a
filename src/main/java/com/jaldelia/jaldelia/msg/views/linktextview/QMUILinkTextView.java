/*
 * Wraps each "@name " mention in a clickable span and then hands the text to the library view for
 * its phone, email and URL handling. The listener passed to setOnLinkClickListener is kept here
 * for mention clicks and also given to the superclass for the other link types.
 */
package com.jaldelia.jaldelia.msg.views.linktextview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在 QMUI 的 QMUILinkTextView（电话、邮箱、网址）之外，把 "@名字 " 形式的提醒也做成可点击的链接
 */
public class QMUILinkTextView extends com.qmuiteam.qmui.widget.textview.QMUILinkTextView {
    /** "@" 加名字，以空格结束 */
    private static final Pattern REMIND = Pattern.compile("@[^@\\s]+ ");
    private static final int REMIND_COLOR = Color.parseColor("#2A7BF6");

    /**
     * Kept separately because the library's listener type has no mention callback.
     */
    private OnLinkClickListener onLinkClickListener;

    public interface OnLinkClickListener extends com.qmuiteam.qmui.widget.textview.QMUILinkTextView.OnLinkClickListener {
        /**
         * @param remindText 带前面的 "@" 和后面的空格
         */
        void onRemindClick(String remindText);
    }

    public QMUILinkTextView(Context context) {
        super(context);
    }

    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        onLinkClickListener = listener;
        super.setOnLinkClickListener(listener);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Matching runs on the original text, so the indices line up with the builder copy;
            // e.g. "hi @Ann ok" marks "@Ann " from 3 to 8, while a trailing "@Ann" with no space
            // does not match.
            Matcher matcher = REMIND.matcher(text);
            while (matcher.find()) {
                final String remind = matcher.group();
                // Normal and pressed text share REMIND_COLOR over transparent backgrounds, so a
                // press shows no highlight.
                builder.setSpan(new QMUITouchableSpan(REMIND_COLOR, REMIND_COLOR, Color.TRANSPARENT, Color.TRANSPARENT) {
                    @Override
                    public void onSpanClick(View widget) {
                        // The field is read at click time, so a listener set after setText still
                        // gets clicks; with none set, a click does nothing.
                        if (onLinkClickListener != null) {
                            onLinkClickListener.onRemindClick(remind);
                        }
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = builder;
        }
        super.setText(text, type);
    }
}
