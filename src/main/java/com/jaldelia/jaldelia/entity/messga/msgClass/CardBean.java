/*
 * Carries only a title string, read through its single getter.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 报告卡片(dataType 19)
 */
public class CardBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
