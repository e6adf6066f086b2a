/*
 * Holds an id and title that callers may set, plus an int status with only a getter, so status
 * comes from deserialization and reads 0 when absent.
 */
package com.jaldelia.jaldelia.entity.messga;

/**
 * 审批消息(dataType 5)
 */
public class OaBackEntity {
    private String id;
    private String title;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }
}
