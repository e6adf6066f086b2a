/*
 * Holds one cached group row for greenDAO, with each field mapped to a GROUP_BEAN column by
 * GroupBeanDao. The DAO builds instances with the full constructor when reading and reads the
 * getters when binding an insert or update.
 */
package com.jaldelia.jaldelia.db;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * 群信息缓存; groupUser 每项为一个 GroupUserDaoEntity 的 JSON
 */
@Entity
public class GroupBean {
    /**
     * Null until inserted; GroupBeanDao.updateKeyAfterInsert then writes back the AUTOINCREMENT
     * row id, and hasKey reports true once it is set.
     */
    @Id
    private Long id;
    private int groupId;
    private String name;
    private String photo;
    private String initialHead;
    private int groupType;
    private int userNum;
    /**
     * Boxed so it can be absent; a null here is stored as SQL NULL, unlike the int fields, whose
     * columns are NOT NULL.
     */
    private Long updatedTime;
    /**
     * Stored as a single TEXT column by StringConverter; a null list is stored as NULL and read
     * back as null rather than as an empty list.
     */
    @Convert(converter = StringConverter.class, columnType = String.class)
    private List<String> groupUser;
    private int owner;
    private String lastMsgId;
    private boolean needAllow;
    private boolean notDisturb;
    private int accountId;
    private int comId;

    /**
     * Parameter order follows the column order 0 to 14 that GroupBeanDao.readEntity passes in;
     * reordering the parameters here without changing the DAO would put values into the wrong
     * fields.
     */
    public GroupBean(Long id, int groupId, String name, String photo, String initialHead, int groupType, int userNum, Long updatedTime, List<String> groupUser, int owner, String lastMsgId, boolean needAllow, boolean notDisturb, int accountId, int comId) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.photo = photo;
        this.initialHead = initialHead;
        this.groupType = groupType;
        this.userNum = userNum;
        this.updatedTime = updatedTime;
        this.groupUser = groupUser;
        this.owner = owner;
        this.lastMsgId = lastMsgId;
        this.needAllow = needAllow;
        this.notDisturb = notDisturb;
        this.accountId = accountId;
        this.comId = comId;
    }

    public GroupBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getInitialHead() {
        return this.initialHead;
    }

    public void setInitialHead(String initialHead) {
        this.initialHead = initialHead;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getUserNum() {
        return this.userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public Long getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public List<String> getGroupUser() {
        return this.groupUser;
    }

    public void setGroupUser(List<String> groupUser) {
        this.groupUser = groupUser;
    }

    public int getOwner() {
        return this.owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getLastMsgId() {
        return this.lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    /**
     * GroupBeanDao calls this getter by this exact name and stores the result as 1 or 0, so
     * renaming it breaks the DAO.
     */
    public boolean getNeedAllow() {
        return this.needAllow;
    }

    public void setNeedAllow(boolean needAllow) {
        this.needAllow = needAllow;
    }

    public boolean getNotDisturb() {
        return this.notDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public int getAccountId() {
        return this.accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getComId() {
        return this.comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }
}
