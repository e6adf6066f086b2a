/*
 * Holds one label and value pair; nothing here assigns either field, so both arrive already
 * filled.
 */
package com.jaldelia.jaldelia.entity.oa;

/**
 * 审批摘要的一项
 */
public class DigestEntity {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
