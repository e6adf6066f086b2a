/*
 * Keeps one column, so row i is formed by taking entry i from the data list of every column.
 */
package com.jaldelia.jaldelia.entity.work;

import java.util.List;

/**
 * 客户表格的一列: 列名与各行的值
 */
public class ClientEntity {
    private String label;
    private List<Object> data;

    public String getLabel() {
        return label;
    }

    public List<Object> getData() {
        return data;
    }
}
