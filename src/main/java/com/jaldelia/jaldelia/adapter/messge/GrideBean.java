/*
 * Mutable cell model shared by the member and function grids; each constructor fills a different
 * subset of fields and leaves the rest at null, 0 or false. GroupUserAdapter shows the icon
 * instead of loading usl when usl is null and icon is non-zero, so the (int, String) and (int,
 * int) constructors yield icon cells when given a non-zero icon.
 */
package com.jaldelia.jaldelia.adapter.messge;

/**
 * 成员/功能宫格的一项
 */
public class GrideBean {
    /**
     * Passed to GlideUtils.loadCircleImg by GroupUserAdapter as the avatar source.
     */
    private String usl;
    private String name;
    private int userId;
    private int icon;
    private int nameRes;
    private int type;
    private int role;
    private boolean choice;
    private boolean checkEd;
    private boolean showCheck;
    private String url;

    public GrideBean() {
    }

    public GrideBean(String usl, String name) {
        this.usl = usl;
        this.name = name;
    }

    /** 功能宫格：图标和名字 */
    public GrideBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    /** 功能宫格：名字的字符串资源和图标 */
    public GrideBean(int nameRes, int icon) {
        this.nameRes = nameRes;
        this.icon = icon;
    }

    public GrideBean(String usl, String name, String url) {
        this.usl = usl;
        this.name = name;
        this.url = url;
    }

    /**
     * Name comes first here, while the (String, String) and (String, String, String) constructors
     * take usl first.
     */
    public GrideBean(String name, int userId, String usl) {
        this.name = name;
        this.userId = userId;
        this.usl = usl;
    }

    public String getUsl() {
        return usl;
    }

    public void setUsl(String usl) {
        this.usl = usl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIcon() {
        return icon;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public boolean isCheckEd() {
        return checkEd;
    }

    public void setCheckEd(boolean checkEd) {
        this.checkEd = checkEd;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public String getUrl() {
        return url;
    }
}
