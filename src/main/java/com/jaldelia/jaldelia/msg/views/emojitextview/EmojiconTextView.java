/*
 * A text view that turns emoticon text into images before display, layered over QMUILinkTextView's
 * clickable mentions.
 */
package com.jaldelia.jaldelia.msg.views.emojitextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jaldelia.jaldelia.msg.activity.chat.keyboard.SimpleCommonUtils;
import com.jaldelia.jaldelia.msg.views.linktextview.QMUILinkTextView;

/**
 * 消息文字：表情字符显示为表情图片，电话、邮箱、网址和 @提醒 可点击
 */
public class EmojiconTextView extends QMUILinkTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty or null text skips the span work and goes straight to the superclass.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Emoticon images are sized at 1.2 times the text size, e.g. 15 px text gives 18 px
            // images. The superclass then copies this built text and adds mention spans to it.
            SimpleCommonUtils.spannableEmoticonFilter(getContext(), builder, (int) (getTextSize() * 1.2f));
            text = builder;
        }
        super.setText(text, type);
    }
}
