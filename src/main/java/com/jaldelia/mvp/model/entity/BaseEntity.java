/*
 * Common result type carrying a public int code and a String msg.
 */
package com.jaldelia.mvp.model.entity;

public class BaseEntity {
    public int code;
    public String msg;
}
