/*
 * A plain mutable member record in which every field has both a getter and a setter, so code can
 * build one field by field before it is stored.
 */
package com.jaldelia.jaldelia.entity.messga.group;

/**
 * 群成员(存入 GroupBean.groupUser 的 JSON)
 */
public class GroupUserDaoEntity {
    private int id;
    /**
     * role is a bare int with no values defined in this class, so its meaning lies with the code
     * that sets it.
     */
    private int role;
    private String cnName;
    private String photo;
    private String uuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
