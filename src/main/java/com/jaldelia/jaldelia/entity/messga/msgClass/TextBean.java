/*
 * Carries a text message: its content, a list of users to remind, an int text type, task fields
 * (id, title and a show flag) and web link fields (URL, title and icon). It can also hold a whole
 * MessageDaoEntity, and every top-level field has a setter.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;

import java.util.List;

/**
 * 文本消息(dataType 0)
 */
public class TextBean {
    private String msgContent;
    private List<RemindUser> remindUsers;
    private int textType;
    /**
     * taskId starts at 0 and showTask at false until they are set.
     */
    private int taskId;
    private String taskTitle;
    private boolean showTask;
    private String webUrl;
    private String webTitle;
    private String webIcon;
    /**
     * Holding a MessageDaoEntity lets a TextBean reference a full stored message alongside its own
     * text.
     */
    private MessageDaoEntity messageDaoEntity;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public List<RemindUser> getRemindUsers() {
        return remindUsers;
    }

    public void setRemindUsers(List<RemindUser> remindUsers) {
        this.remindUsers = remindUsers;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public boolean isShowTask() {
        return showTask;
    }

    public void setShowTask(boolean showTask) {
        this.showTask = showTask;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebIcon() {
        return webIcon;
    }

    public void setWebIcon(String webIcon) {
        this.webIcon = webIcon;
    }

    public MessageDaoEntity getMessageDaoEntity() {
        return messageDaoEntity;
    }

    public void setMessageDaoEntity(MessageDaoEntity messageDaoEntity) {
        this.messageDaoEntity = messageDaoEntity;
    }

    /**
     * A RemindUser is fixed once built, since it has only a three-argument constructor and
     * getters, so changing a reminder means replacing it in the list.
     */
    public static class RemindUser {
        private String userName;
        private int userId;
        /**
         * type is a bare int with no values defined here.
         */
        private int type;

        public RemindUser(String userName, int userId, int type) {
            this.userName = userName;
            this.userId = userId;
            this.type = type;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserId() {
            return userId;
        }

        public int getType() {
            return type;
        }
    }
}
