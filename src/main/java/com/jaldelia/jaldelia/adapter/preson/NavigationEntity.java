package com.jaldelia.jaldelia.adapter.preson;

/**
 * 通讯录顶部的路径导航一项
 */
public class NavigationEntity {
    private int id;
    private String name;
    private String value;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
