/*
 * Fields are set only in the constructor, and no getters exist to read them back.
 */
package com.jaldelia.jaldelia.entity.web;

/**
 * 回传给网页的文件(文件名与 base64 内容)
 */
public class Base64Entity {
    private String name;
    private String base64;

    public Base64Entity(String name, String base64) {
        this.name = name;
        this.base64 = base64;
    }
}
