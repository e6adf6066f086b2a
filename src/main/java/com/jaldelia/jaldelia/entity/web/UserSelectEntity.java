/*
 * Holds two mutable strings, input and cascader, both null until set.
 */
package com.jaldelia.jaldelia.entity.web;

public class UserSelectEntity {
    private String input;
    private String cascader;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getCascader() {
        return cascader;
    }

    public void setCascader(String cascader) {
        this.cascader = cascader;
    }
}
