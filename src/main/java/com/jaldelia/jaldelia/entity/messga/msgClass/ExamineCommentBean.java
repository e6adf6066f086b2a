/*
 * Read-only holder for an id, a title, a content string and an int result; result reads 0 if the
 * source leaves it out.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 审批评论与结果(dataType 16/17)
 */
public class ExamineCommentBean {
    private String id;
    private String title;
    private String content;
    private int result;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getResult() {
        return result;
    }
}
