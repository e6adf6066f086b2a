/*
 * Holds one user's profile read-only: names, photo, status, post, superior, contact details,
 * remark and times. UserInfoEntity.DataBean extends it, so every field here also appears on the
 * info and detail records.
 */
package com.jaldelia.jaldelia.entity.preson;

/**
 * 通讯录中的一个用户
 */
public class OrgUserEntity {
    private int id;
    private String userName;
    private String cnName;
    private String nickName;
    private String photo;
    private int userStatus;
    /**
     * lastLoginTime, createdTime and updateTime are longs with no unit fixed here.
     */
    private long lastLoginTime;
    private String badgeNo;
    private String areaCode;
    /**
     * postName and post are separate strings, read independently.
     */
    private String postName;
    private String post;
    private String supName;
    /**
     * supName and superiorId are separate fields; nothing links them, so they disagree whenever
     * the payload does.
     */
    private int superiorId;
    private String phone;
    private String email;
    private String remark;
    private long createdTime;
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getCnName() {
        return cnName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getBadgeNo() {
        return badgeNo;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPostName() {
        return postName;
    }

    public String getPost() {
        return post;
    }

    public String getSupName() {
        return supName;
    }

    public int getSuperiorId() {
        return superiorId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
