/*
 * Holds one approval template whose details are all read-only except the checkEd flag, so list
 * code can mark a template selected without touching anything that was parsed.
 */
package com.jaldelia.jaldelia.entity.oa;

/**
 * 审批模板(流程)
 */
public class OAAppEntity {
    private int id;
    private String formId;
    private String name;
    private boolean system;
    private int isUsed;
    private String icon;
    private String backcolor;
    /**
     * Starts false on every new instance and changes only through setCheckEd.
     */
    private boolean checkEd;

    public int getId() {
        return id;
    }

    public String getFormId() {
        return formId;
    }

    public String getName() {
        return name;
    }

    public boolean isSystem() {
        return system;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackcolor() {
        return backcolor;
    }

    public boolean isCheckEd() {
        return checkEd;
    }

    public void setCheckEd(boolean checkEd) {
        this.checkEd = checkEd;
    }
}
