/*
 * Regroups the field's content into blocks of four separated by single spaces after every edit.
 * The work is done by the text watcher registered in the constructor, the static format helper,
 * and a formatting flag that stops the watcher from reacting to its own rewrite. After the
 * rewrite, the caret is put back after the same number of non-space characters.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 每四位自动插入一个空格的输入框（银行卡号样式），取值时调用方自行去掉空格
 */
public class ContentWithSpaceEditText extends AppCompatEditText {
    private static final int GROUP = 4;
    private boolean formatting;

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires afterTextChanged again; the flag makes that nested call
                // return at once.
                if (formatting) {
                    return;
                }
                String text = s.toString();
                String formatted = format(text);
                // Text that is already grouped is left alone, so the caret is not moved.
                if (formatted.equals(text)) {
                    return;
                }
                // 光标按其前面的非空格字符数重新定位
                int cursor = getSelectionEnd();
                int chars = 0;
                for (int i = 0; i < cursor && i < text.length(); i++) {
                    if (text.charAt(i) != ' ') {
                        chars++;
                    }
                }
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                int pos = 0;
                // Walks forward until that many non-space characters are passed; e.g. typing "0"
                // at the end of "6222" gives chars 5 and formatted "6222 0", and the caret ends at
                // 6.
                while (pos < formatted.length() && chars > 0) {
                    if (formatted.charAt(pos) != ' ') {
                        chars--;
                    }
                    pos++;
                }
                setSelection(Math.min(pos, s.length()));
            }
        });
    }

    /**
     * 去掉原有空格后每四位一组，例如 "62220212" 变为 "6222 0212"
     */
    private static String format(String text) {
        String plain = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                sb.append(' ');
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }
}
