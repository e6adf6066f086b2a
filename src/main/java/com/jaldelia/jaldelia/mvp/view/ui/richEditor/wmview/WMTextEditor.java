/*
 * A vertical LinearLayout with a toolbar of four text buttons above an EditText; each button
 * toggles a bold, italic, underline or strikethrough span over the current selection. Content goes
 * in through fromHtml and comes out through getHtml, both via android.text.Html. Images are
 * ImageSpans whose NetDrawable draws a grey 120dp square until Glide delivers the image. The
 * drawable then resizes itself to the editor width and sets the text again so the layout is
 * redone. The toolbar is visible only while the editor is editable and not in text-only mode;
 * setEditable and setText both recompute it.
 */
package com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaldelia.jaldelia.net.HttpImpl;

/**
 * 富文本编辑器：上方为粗体、斜体、下划线、删除线工具栏，下方为编辑区，内容以 HTML 读写
 */
public class WMTextEditor extends LinearLayout {
    /**
     * Style ids shared by addTool, toggleStyle, isStyle and newStyle; isStyle and newStyle treat
     * any other value as strikethrough.
     */
    private static final int BOLD = 0;
    private static final int ITALIC = 1;
    private static final int UNDERLINE = 2;
    private static final int STRIKE = 3;

    private final LinearLayout toolContainer;
    private final EditText editText;
    private boolean onlyText;
    /**
     * Together with onlyText, this decides toolbar visibility in updateToolbar.
     */
    private boolean editable = true;

    public WMTextEditor(Context context) {
        this(context, null);
    }

    public WMTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolContainer = new LinearLayout(context);
        toolContainer.setOrientation(HORIZONTAL);
        addTool("B", BOLD);
        addTool("I", ITALIC);
        addTool("U", UNDERLINE);
        addTool("S", STRIKE);
        addView(toolContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackground(null);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addTool(String text, final int style) {
        TextView tool = new TextView(getContext());
        tool.setText(text);
        tool.setGravity(Gravity.CENTER);
        tool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tool.setTextColor(Color.DKGRAY);
        // Each button is a 40dp square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        tool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStyle(style);
            }
        });
        toolContainer.addView(tool, new LayoutParams(size, size));
    }

    /**
     * true：纯文本模式，隐藏样式工具栏
     */
    public void setText(boolean onlyText) {
        // Switches text-only mode only; the editor's content is left unchanged.
        this.onlyText = onlyText;
        updateToolbar();
    }

    /**
     * false 时只读：不能获得焦点，触摸交给外层处理，工具栏隐藏
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Every flag follows editable, so calling with true restores all of them.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        editText.setClickable(editable);
        editText.setLongClickable(editable);
        updateToolbar();
    }

    private void updateToolbar() {
        toolContainer.setVisibility(editable && !onlyText ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getHtml() {
        // Each line is written as its own paragraph; ImageSpans are written as img tags with their
        // source string.
        return Html.toHtml(editText.getText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public void fromHtml(String html) {
        // A null html clears the editor instead of failing.
        if (html == null) {
            editText.setText("");
            return;
        }
        editText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Each img source becomes a NetDrawable that loads on its first draw; with no tag
                // handler, unknown tags get Html's default treatment.
                return new NetDrawable(source);
            }
        }, null));
    }

    /**
     * 图片上传完成后在光标处插入该文件
     */
    public void onActivityResult(String fid) {
        // The URL is also the span's source, so getHtml writes it back as the img src.
        String url = HttpImpl.FileUrl + fid;
        Editable text = editText.getText();
        // Without a cursor (-1) the image is inserted at the start.
        int start = Math.max(0, editText.getSelectionStart());
        // The object replacement character carries the ImageSpan; the span covers exactly that
        // character, and EXCLUSIVE_EXCLUSIVE keeps typed neighbours out of it.
        text.insert(start, "\uFFFC");
        text.setSpan(new ImageSpan(new NetDrawable(url), url), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 选中的文字已全部带有该样式时去掉，否则加上
     */
    private void toggleStyle(int style) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // Without a selection, or with an empty one, there is nothing to style.
        if (start < 0 || start == end) {
            return;
        }
        // A backward selection has start after end; swapping keeps the ranges below ascending.
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        // getSpans returns every CharacterStyle overlapping the range, including the other styles;
        // isStyle filters them.
        CharacterStyle[] spans = text.getSpans(start, end, CharacterStyle.class);
        boolean covered = false;
        for (CharacterStyle span : spans) {
            // Counts as covered only when one single span of this style spans the whole selection;
            // two adjacent bold runs that together cover it count as uncovered, so a new span is
            // added.
            if (isStyle(span, style) && text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                covered = true;
            }
        }
        if (covered) {
            // Every matching span that touches the selection is removed and its outer parts
            // restored: bold over 0..10 with selection 3..6 leaves bold on 0..3 and 6..10.
            for (CharacterStyle span : spans) {
                if (!isStyle(span, style)) {
                    continue;
                }
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                text.removeSpan(span);
                // 选区两侧的部分保留原样式
                if (spanStart < start) {
                    // EXCLUSIVE_INCLUSIVE lets text typed right after a styled run take on its
                    // style, but not text typed before it.
                    text.setSpan(newStyle(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end) {
                    text.setSpan(newStyle(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } else {
            // Partly overlapping spans of the same style stay; the new span lies over them.
            text.setSpan(newStyle(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private static boolean isStyle(CharacterStyle span, int style) {
        switch (style) {
            case BOLD:
                // Bold and italic are both StyleSpan and differ only by getStyle, so a BOLD_ITALIC
                // span matches neither.
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case UNDERLINE:
                return span instanceof UnderlineSpan;
            default:
                return span instanceof StrikethroughSpan;
        }
    }

    private static CharacterStyle newStyle(int style) {
        switch (style) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case UNDERLINE:
                return new UnderlineSpan();
            default:
                return new StrikethroughSpan();
        }
    }

    /**
     * 网络图片：先显示灰色占位，第一次绘制时用 Glide 加载，加载完成后按编辑区宽度显示
     */
    private class NetDrawable extends Drawable {
        private final String url;
        /**
         * Placeholder drawn until Glide delivers; it is then replaced by the loaded drawable.
         */
        private Drawable inner = new ColorDrawable(Color.LTGRAY);
        /**
         * Set before the request starts, so repeated draws trigger only one load.
         */
        private boolean requested;

        NetDrawable(String url) {
            this.url = url;
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            // The 120dp starting bounds let the placeholder take up room in the text layout before
            // the image arrives.
            setBounds(0, 0, size, size);
            inner.setBounds(0, 0, size, size);
        }

        private void load() {
            requested = true;
            Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Fits the image to the editor's content width, at least 1 px: with a width of
                    // 900, an 1800x1200 image becomes 900x600 and a 400x300 image stays 400x300.
                    // An image without an intrinsic width becomes a width-by-width square.
                    int width = Math.max(1, editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight());
                    int w = Math.min(width, resource.getIntrinsicWidth() > 0 ? resource.getIntrinsicWidth() : width);
                    int h = resource.getIntrinsicWidth() > 0
                            ? w * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() : w;
                    resource.setBounds(0, 0, w, h);
                    inner = resource;
                    setBounds(0, 0, w, h);
                    // 重新设置文字，让图片按新尺寸排版
                    int selection = editText.getSelectionStart();
                    editText.setText(editText.getText());
                    // Restores the cursor saved before, clamped into the text; a saved -1 becomes
                    // 0.
                    editText.setSelection(Math.max(0, Math.min(selection, editText.length())));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Loading starts on the first draw, not when the drawable is created.
            if (!requested) {
                load();
            }
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            // Forwarded to whichever drawable is current at the time.
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the contents can be any image.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
