/*
 * Holds one bottom-bar entry: a title plus drawable resource ids for its unselected and selected
 * icons. It has no setters, so it keeps the values given at construction.
 */
package com.jaldelia.jaldelia.mvp.view.ui.tabbar;

/**
 * 底部导航的一项：标题、未选中图标、选中图标
 */
public class Tab {
    private String title;
    private int normalIconRes;
    private int selectedIconRes;

    public Tab(String title, int normalIconRes, int selectedIconRes) {
        this.title = title;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }
}
