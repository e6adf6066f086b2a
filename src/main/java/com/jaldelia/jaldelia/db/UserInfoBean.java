/*
 * Stores one contact record as a greenDAO entity, with each persisted field mapped to one column
 * of USER_INFO_BEAN. UserInfoBeanDao moves values between rows and objects: it calls the full
 * constructor and the setters when reading, and the getters when binding. The two string lists are
 * saved as text through StringConverter. showCheck and checkEd are marked @Transient and live only
 * in memory.
 */
package com.jaldelia.jaldelia.db;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * 通讯录用户缓存, 按公司(comId)区分; orgs/roles 每项为一段 JSON
 */
@Entity
public class UserInfoBean {
    /**
     * Nullable key: it is null until the DAO inserts the row and writes back the generated _id. A
     * null id at insert time lets the database pick the key.
     */
    @Id
    private Long id;
    /**
     * Primitive int, long and boolean fields map to NOT NULL columns, so storage always holds a
     * value; a field that is never set is saved as 0 or false.
     */
    private int userId;
    private String userName;
    private String cnName;
    private String nickName;
    private String photo;
    private int userStatus;
    private long lastLoginTime;
    private String badgeNo;
    private String areaCode;
    private String post;
    private String supName;
    private int superiorId;
    private String phone;
    private String email;
    private String remark;
    private long createdTime;
    /**
     * Unlike createdTime this is a wrapper type, so a missing value stays null and is stored as a
     * NULL column.
     */
    private Long updateTime;
    /**
     * Kept in one TEXT column as the list's JSON. A null list stays NULL, and an empty list
     * becomes the text [].
     */
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> orgs;
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> roles;
    private int comId;
    private String initialHead;
    private boolean notDisturb;
    @Transient
    private boolean showCheck;
    @Transient
    private boolean checkEd;

    /**
     * Takes all 23 persisted fields in column order. UserInfoBeanDao.readEntity calls it by
     * position, so adding, removing or reordering a parameter must be matched there.
     */
    public UserInfoBean(Long id, int userId, String userName, String cnName, String nickName, String photo, int userStatus, long lastLoginTime, String badgeNo, String areaCode, String post, String supName, int superiorId, String phone, String email, String remark, long createdTime, Long updateTime, List<String> orgs, List<String> roles, int comId, String initialHead, boolean notDisturb) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.cnName = cnName;
        this.nickName = nickName;
        this.photo = photo;
        this.userStatus = userStatus;
        this.lastLoginTime = lastLoginTime;
        this.badgeNo = badgeNo;
        this.areaCode = areaCode;
        this.post = post;
        this.supName = supName;
        this.superiorId = superiorId;
        this.phone = phone;
        this.email = email;
        this.remark = remark;
        this.createdTime = createdTime;
        this.updateTime = updateTime;
        this.orgs = orgs;
        this.roles = roles;
        this.comId = comId;
        this.initialHead = initialHead;
        this.notDisturb = notDisturb;
    }

    /**
     * Builds an empty object to be filled through the setters.
     */
    public UserInfoBean() {
    }

    /**
     * Leaves id null, so inserting the object assigns a new key; it also leaves initialHead null
     * and notDisturb false.
     */
    public UserInfoBean(int userId, String userName, String cnName, String nickName, String photo, int userStatus, long lastLoginTime, String badgeNo, String areaCode, String post, String supName, int superiorId, String phone, String email, String remark, long createdTime, Long updateTime, List<String> orgs, List<String> roles, int comId) {
        this.userId = userId;
        this.userName = userName;
        this.cnName = cnName;
        this.nickName = nickName;
        this.photo = photo;
        this.userStatus = userStatus;
        this.lastLoginTime = lastLoginTime;
        this.badgeNo = badgeNo;
        this.areaCode = areaCode;
        this.post = post;
        this.supName = supName;
        this.superiorId = superiorId;
        this.phone = phone;
        this.email = email;
        this.remark = remark;
        this.createdTime = createdTime;
        this.updateTime = updateTime;
        this.orgs = orgs;
        this.roles = roles;
        this.comId = comId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getUserStatus() {
        return this.userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getBadgeNo() {
        return this.badgeNo;
    }

    public void setBadgeNo(String badgeNo) {
        this.badgeNo = badgeNo;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPost() {
        return this.post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getSupName() {
        return this.supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public int getSuperiorId() {
        return this.superiorId;
    }

    public void setSuperiorId(int superiorId) {
        this.superiorId = superiorId;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public List<String> getOrgs() {
        return this.orgs;
    }

    public void setOrgs(List<String> orgs) {
        this.orgs = orgs;
    }

    public List<String> getRoles() {
        return this.roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public int getComId() {
        return this.comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public String getInitialHead() {
        return this.initialHead;
    }

    public void setInitialHead(String initialHead) {
        this.initialHead = initialHead;
    }

    /**
     * Uses get instead of is in its name; bindValues calls it by this name when writing the 0 or 1
     * column.
     */
    public boolean getNotDisturb() {
        return this.notDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    /**
     * In-memory flag only: setting it changes nothing in the stored row.
     */
    public boolean getShowCheck() {
        return this.showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean getCheckEd() {
        return this.checkEd;
    }

    public void setCheckEd(boolean checkEd) {
        this.checkEd = checkEd;
    }
}
