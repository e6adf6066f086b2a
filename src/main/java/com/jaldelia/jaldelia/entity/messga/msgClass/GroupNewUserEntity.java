/*
 * Holds a join request: the group id, the user, the inviter, a message and a long condition value.
 * user and inviter share the UserBean shape of an id plus a nick name.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 入群申请(dataType 11)
 */
public class GroupNewUserEntity {
    private String groupId;
    private UserBean user;
    private UserBean inviter;
    /**
     * msg and condition are the only settable fields, so they can be changed after reading while
     * the rest stay as read.
     */
    private String msg;
    private long condition;

    public String getGroupId() {
        return groupId;
    }

    public UserBean getUser() {
        return user;
    }

    public UserBean getInviter() {
        return inviter;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCondition() {
        return condition;
    }

    public void setCondition(long condition) {
        this.condition = condition;
    }

    public static class UserBean {
        private int id;
        private String nickName;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
