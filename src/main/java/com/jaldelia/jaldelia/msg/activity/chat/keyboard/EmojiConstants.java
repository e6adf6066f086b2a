/*
 * Builds, lazily and once, a map from emoji strings to drawable resource ids by scanning the
 * fields of the emoji library's R.mipmap class through reflection. All callers share the cached
 * map. The method is synchronized, so concurrent first calls still build it only once.
 */
package com.jaldelia.jaldelia.msg.activity.chat.keyboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情常量和表情表：com.sj.emoji.R.mipmap 中 emoji_0x1f601 这样的图片对应 Unicode 字符 U+1F601
 */
public class EmojiConstants {
    /**
     * Click type that the emoticon grid passes to EmoticonClickListener with every tap.
     */
    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;

    private static final String PREFIX = "emoji_0x";
    private static Map<String, Integer> emojiMap;

    /**
     * 表情文字到图片资源的对应表，按资源 id 排序
     */
    public static synchronized Map<String, Integer> getEmojiMap() {
        if (emojiMap == null) {
            List<int[]> list = new ArrayList<>();
            for (Field field : com.sj.emoji.R.mipmap.class.getFields()) {
                if (!field.getName().startsWith(PREFIX)) {
                    continue;
                }
                try {
                    // The part after the prefix is parsed as hexadecimal, so emoji_0x2764 gives
                    // code point 0x2764. Fields whose suffix does not parse, or that cannot be
                    // read, are skipped.
                    int codePoint = Integer.parseInt(field.getName().substring(PREFIX.length()), 16);
                    list.add(new int[]{field.getInt(null), codePoint});
                } catch (IllegalAccessException | NumberFormatException ignored) {
                }
            }
            // Sorting by resource id fixes the insertion order of the LinkedHashMap, and with it
            // the order of cells in the emoticon grid.
            Collections.sort(list, new Comparator<int[]>() {
                @Override
                public int compare(int[] a, int[] b) {
                    return Integer.compare(a[0], b[0]);
                }
            });
            Map<String, Integer> map = new LinkedHashMap<>();
            for (int[] item : list) {
                // Character.toChars gives one char for code points up to 0xFFFF and a surrogate
                // pair above that. So 0x2764 becomes a one-char key and 0x1F601 a two-char key.
                map.put(new String(Character.toChars(item[1])), item[0]);
            }
            emojiMap = map;
        }
        return emojiMap;
    }
}
