/*
 * Holds one new group name, settable so code can build the payload as well as read it.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

/**
 * 修改群名(dataType 15)
 */
public class EditGroupBean {
    private String newGroupName;

    public String getNewGroupName() {
        return newGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }
}
