/*
 * Holds one menu item with mutable fields and a parentChildrenBeans list of the same type. Nothing
 * here enforces a depth of three; the depth comes only from how callers fill the lists.
 */
package com.jaldelia.jaldelia.entity.work;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作应用的菜单项(三级)
 */
public class ParentEntity {
    private String id;
    private String title;
    private String route;
    /**
     * bgColor is a string; nothing here checks its format.
     */
    private String bgColor;
    private String icon;
    /**
     * Declared as ArrayList, not List, so the setter accepts only that class; null until set.
     */
    private ArrayList<ParentEntity> parentChildrenBeans;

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

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<ParentEntity> getParentChildrenBeans() {
        return parentChildrenBeans;
    }

    public void setParentChildrenBeans(ArrayList<ParentEntity> parentChildrenBeans) {
        this.parentChildrenBeans = parentChildrenBeans;
    }
}
