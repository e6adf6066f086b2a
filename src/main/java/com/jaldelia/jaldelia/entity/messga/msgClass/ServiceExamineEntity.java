/*
 * Read-only holder for a String id, an int status and a title; status reads 0 when absent.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 审批状态变化通知(msgSubCode 2008)
 */
public class ServiceExamineEntity {
    private String id;
    private int status;
    private String title;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
