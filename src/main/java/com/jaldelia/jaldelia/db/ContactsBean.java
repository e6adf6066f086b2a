package com.jaldelia.jaldelia.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

@Entity
public class ContactsBean {
    @Id
    private Long id;
    @NotNull
    private int userId;
    private String userHead;
    private String userNick;
    private String lastMessage;
    private long lastDate;
    private int unreadNum;
    private String userPost;
    private boolean showCheck = false;
    private boolean check = false;
    private String lastMsgKey;
    private boolean top = false;
    private int fromType;
    private boolean existGroup = true;
    private long updateTime;
    private int accountId;
    private int comId;
    @Generated(hash = 1726536589)
    public ContactsBean() {
    }


    @Generated(hash = 1341339242)
    public ContactsBean(Long id, int userId, String userHead, String userNick, String lastMessage,
            long lastDate, int unreadNum, String userPost, boolean showCheck, boolean check,
            String lastMsgKey, boolean top, int fromType, boolean existGroup, int accountId,
            int comId, long updateTime) {
        this.id = id;
        this.userId = userId;
        this.userHead = userHead;
        this.userNick = userNick;
        this.lastMessage = lastMessage;
        this.lastDate = lastDate;
        this.unreadNum = unreadNum;
        this.userPost = userPost;
        this.showCheck = showCheck;
        this.check = check;
        this.lastMsgKey = lastMsgKey;
        this.top = top;
        this.fromType = fromType;
        this.existGroup = existGroup;
        this.accountId = accountId;
        this.comId = comId;
        this.updateTime = updateTime;
    }
    @Generated(hash = 715698932)
    public ContactsBean(int userId, String userHead, String userNick,
            String lastMessage, long lastDate, int unreadNum, String userPost,
            boolean showCheck, boolean check, String lastMsgKey, boolean top,
            int fromType) {
        this.userId = userId;
        this.userHead = userHead;
        this.userNick = userNick;
        this.lastMessage = lastMessage;
        this.lastDate = lastDate;
        this.unreadNum = unreadNum;
        this.userPost = userPost;
        this.showCheck = showCheck;
        this.check = check;
        this.lastMsgKey = lastMsgKey;
        this.top = top;
        this.fromType = fromType;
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
    public String getUserHead() {
        return this.userHead;
    }
    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }
    public String getUserNick() {
        return this.userNick;
    }
    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
    public String getLastMessage() {
        return this.lastMessage;
    }
    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
    public long getLastDate() {
        return this.lastDate;
    }
    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }
    public int getUnreadNum() {
        return this.unreadNum;
    }
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
    public String getUserPost() {
        return this.userPost;
    }
    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }
    public boolean getShowCheck() {
        return this.showCheck;
    }
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }
    public boolean getCheck() {
        return this.check;
    }
    public void setCheck(boolean check) {
        this.check = check;
    }
    public String getLastMsgKey() {
        return this.lastMsgKey;
    }
    public void setLastMsgKey(String lastMsgKey) {
        this.lastMsgKey = lastMsgKey;
    }
    public boolean getTop() {
        return this.top;
    }
    public void setTop(boolean top) {
        this.top = top;
    }
    public int getFromType() {
        return this.fromType;
    }
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
    public boolean getExistGroup() {
        return this.existGroup;
    }
    public void setExistGroup(boolean existGroup) {
        this.existGroup = existGroup;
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
    public long getUpdateTime() {
        return this.updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
