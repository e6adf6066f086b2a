/*
 * Immutable pair of an emoticon's icon id and the text it inserts into the input box.
 */
package com.jaldelia.jaldelia.msg.views.keyboard.data;

/**
 * 表情面板中的一个表情：图标和插入到输入框的文字
 */
public class EmoticonEntity {
    private int icon;
    private String content;

    public EmoticonEntity(int icon, String content) {
        this.icon = icon;
        this.content = content;
    }

    public int getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
