/*
 * Builds one filter option fully in the constructor; title and status stay fixed, while setChecked
 * lets a filter list toggle which option is chosen.
 */
package com.jaldelia.jaldelia.entity.oa;

/**
 * 审批状态筛选项
 */
public class OaStatusEntity {
    private String title;
    private int status;
    private boolean checked;

    public OaStatusEntity(String title, int status, boolean checked) {
        this.title = title;
        this.status = status;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
