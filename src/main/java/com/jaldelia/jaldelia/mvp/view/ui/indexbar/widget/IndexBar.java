/*
 * Maps each name to a letter group through the static getTag and getPinyin, which
 * TitleItemDecoration also calls, and turns touches on a vertical strip of letters into list
 * scrolls. setmSourceDatas sorts the shared GrideBean list and picks the letters to show, and
 * onDraw gives each letter an equal slot. onTouchEvent maps the touch height to a slot, shows that
 * letter in the optional text view and scrolls to the first row of its group. setNeedRealIndex
 * must be called before setmSourceDatas to take effect, and scrolling does nothing until both the
 * data and the layout manager are set.
 */
package com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldelia.jaldelia.adapter.messge.GrideBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 右侧 A-Z 索引条：按名字拼音给数据排序，按下某个字母时列表滚到该字母的第一项
 */
public class IndexBar extends View {
    /**
     * This group holds names whose first pinyin letter is not A–Z, and it is sorted after every
     * lettered name.
     */
    public static final String OTHER_TAG = "#";
    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER_TAG};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
    private boolean needRealIndex;
    private List<GrideBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private TextView mPressedShowTextView;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 名字首字的拼音首字母（大写），不是字母或汉字时为 "#"
     */
    public static String getTag(String name) {
        String pinyin = getPinyin(name);
        if (pinyin.isEmpty()) {
            return OTHER_TAG;
        }
        // E.g. "北京" gives pinyin "beijing", so "B"; "123" starts with '1', so "#"; a null or blank
        // name gives empty pinyin and "#".
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_TAG;
    }

    /** 汉字换成不带声调的拼音，其余字符原样小写 */
    private static String getPinyin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            // Returns null for characters that are not Chinese, which are lowercased instead; a
            // character with several readings uses the first.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                // Readings carry a trailing tone digit, e.g. "bei3", which is stripped here.
                sb.append(readings[0].replaceAll("[0-9]", ""));
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /** true 时只显示数据中出现过的字母 */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 按拼音排序数据源（"#" 组排在最后），并算出索引字母
     */
    public IndexBar setmSourceDatas(List<GrideBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Sorts the passed list itself, so every other holder of the same list sees the new order;
        // the list must not be null.
        Collections.sort(sourceDatas, new Comparator<GrideBean>() {
            @Override
            public int compare(GrideBean a, GrideBean b) {
                boolean otherA = OTHER_TAG.equals(getTag(a.getName()));
                boolean otherB = OTHER_TAG.equals(getTag(b.getName()));
                if (otherA != otherB) {
                    return otherA ? 1 : -1;
                }
                // Lowercase pinyin strings compare letter by letter, e.g. "beijing" sorts before
                // "shanghai".
                return getPinyin(a.getName()).compareTo(getPinyin(b.getName()));
            }
        });
        // Because the list is already sorted, letters are collected in display order, with "#"
        // last when present.
        if (needRealIndex) {
            List<String> real = new ArrayList<>();
            for (GrideBean bean : sourceDatas) {
                String tag = getTag(bean.getName());
                if (!real.contains(tag)) {
                    real.add(tag);
                }
            }
            indexDatas = real;
        } else {
            indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
        }
        requestLayout();
        invalidate();
        return this;
    }

    public List<String> getIndexDatas() {
        return indexDatas;
    }

    private float getGapHeight() {
        // Each letter gets an equal slot, e.g. 540px of height and 27 letters give 20px each; an
        // empty letter list gives 0 and avoids dividing by zero.
        return indexDatas.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getGapHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres a letter in its slot: top is negative, so with gap 20, top -12 and bottom 3 the
        // baseline lands 14.5px into the slot.
        float baseline = (gap - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < indexDatas.size(); i++) {
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, getPaddingTop() + gap * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float gap = getGapHeight();
        // When the bar is not laid out or has no letters, returning false leaves the touch
        // unhandled.
        if (gap <= 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / gap);
        // The index is clamped so a finger dragged past either end still picks the first or last
        // letter; e.g. y 95, top padding 15 and gap 20 give index 4, "E" when all letters are
        // shown.
        index = Math.max(0, Math.min(index, indexDatas.size() - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#20000000"));
                String tag = indexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                scrollToTag(tag);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // UP, CANCEL and any other action clear the tint and hide the letter preview.
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    /** 列表滚到该字母的第一项，没有该字母时不动 */
    private void scrollToTag(String tag) {
        if (mSourceDatas == null || mLayoutManager == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            // The list is sorted, so the first match is the group's first row; offset 0 puts it at
            // the top.
            if (tag.equals(getTag(mSourceDatas.get(i).getName()))) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
