/*
 * Supports emoticon input in three ways. A watcher on the text field turns each emoji character
 * found in EmojiConstants' map into an inline ImageSpan. A grid adapter lists every emoji image
 * plus a trailing delete cell and reports taps to a listener. delClick removes text the way a
 * backspace key does, treating a surrogate-pair emoji as one character. The watcher and the
 * adapter read the same cached map, so the grid offers exactly the characters the field can
 * render.
 */
package com.jaldelia.jaldelia.msg.activity.chat.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jaldelia.jaldelia.msg.views.keyboard.data.EmoticonEntity;
import com.jaldelia.jaldelia.msg.views.keyboard.interfaces.EmoticonClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情键盘的公共方法：表情面板的适配器、输入框里的表情显示和删除键
 */
public class SimpleCommonUtils {

    /**
     * 输入框中的表情字符显示为表情图片
     */
    public static void initEmoticonsEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Images are 1.2 times the field's text size; a 40 px text size gives 48 px. The
                // whole text is rescanned after every edit.
                spannableEmoticonFilter(editText.getContext(), s, (int) (editText.getTextSize() * 1.2f));
            }
        });
    }

    /**
     * 给还没有图片的表情字符加上表情图片，size 为图片边长（像素）
     */
    public static void spannableEmoticonFilter(Context context, Spannable spannable, int size) {
        Map<String, Integer> emojiMap = EmojiConstants.getEmojiMap();
        String text = spannable.toString();
        int i = 0;
        // Walks the text one code point at a time, so a two-char emoji is looked up as a single
        // key; only single code points are ever looked up.
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            int next = i + Character.charCount(codePoint);
            Integer icon = emojiMap.get(text.substring(i, next));
            // Characters that already carry an ImageSpan are skipped, so rerunning the filter
            // after each edit adds no duplicate spans.
            if (icon != null && spannable.getSpans(i, next, ImageSpan.class).length == 0) {
                Drawable drawable = ContextCompat.getDrawable(context, icon);
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    // EXCLUSIVE_EXCLUSIVE keeps text typed right next to an emoji outside its
                    // span.
                    spannable.setSpan(new ImageSpan(drawable), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i = next;
        }
    }

    /**
     * 表情面板：全部表情，最后一格为删除键
     */
    public static BaseAdapter getCommonAdapter(Context context, final EmoticonClickListener listener) {
        final List<EmoticonEntity> emoticons = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : EmojiConstants.getEmojiMap().entrySet()) {
            emoticons.add(new EmoticonEntity(entry.getValue(), entry.getKey()));
        }
        // Cell height is 40 dp converted to pixels: at density 3.0 that is 120 px, and size / 5
        // gives 24 px of padding on each side.
        final int size = (int) (context.getResources().getDisplayMetrics().density * 40);
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell after the emoji list is the delete key. getItem returns null for
                // it, and getView and the listener rely on that null to tell it apart.
                return emoticons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emoticons.size() ? emoticons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is an ImageView. Layout params, padding,
                // image and click listener are set again each time, because the recycled view may
                // have shown another position.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setPadding(size / 5, size / 5, size / 5, size / 5);
                final EmoticonEntity entity = (EmoticonEntity) getItem(position);
                if (entity == null) {
                    imageView.setImageResource(android.R.drawable.ic_input_delete);
                } else {
                    imageView.setImageResource(entity.getIcon());
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The delete cell sends a null entity with isDelBtn true; every other
                            // cell sends its entity with the text click type.
                            listener.onEmoticonClick(entity, EmojiConstants.EMOTICON_CLICK_TEXT, entity == null);
                        }
                    }
                });
                return imageView;
            }
        };
    }

    /**
     * 删除键：有选中时删除选中部分，否则删除光标前的一个字符（表情算一个）
     */
    public static void delClick(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means the field has no cursor, so nothing is deleted.
        if (start < 0) {
            return;
        }
        if (start != end) {
            // min and max also handle a selection made backwards, where start comes after end.
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // offsetByCodePoints steps back one whole code point, so a surrogate-pair emoji is
            // removed in one press. At position 0 nothing is deleted.
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
