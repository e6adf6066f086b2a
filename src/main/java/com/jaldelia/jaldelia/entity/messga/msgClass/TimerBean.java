/*
 * Read-only holder for a code, a title, a node name and message content, all strings that stay
 * null when absent.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 定时消息(dataType 18)
 */
public class TimerBean {
    private String code;
    private String title;
    private String nodeName;
    private String msgContent;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
