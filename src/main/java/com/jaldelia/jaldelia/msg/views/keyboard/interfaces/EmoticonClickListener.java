package com.jaldelia.jaldelia.msg.views.keyboard.interfaces;

/**
 * 表情面板点击回调
 */
public interface EmoticonClickListener {
    /**
     * @param o          点击的表情（EmoticonEntity），删除键时为 null
     * @param actionType EmojiConstants.EMOTICON_CLICK_TEXT 或 EMOTICON_CLICK_BIGIMAGE
     * @param isDelBtn   是否为删除键
     */
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
