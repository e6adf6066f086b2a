/*
 * Holds ten independent boolean switches plus a list named admin in a plain bean that does not
 * extend BaseEntity. Each switch is read through an is-prefixed getter and written through a
 * setter, with no rule linking one switch to another.
 */
package com.jaldelia.jaldelia.entity.messga;

import java.util.List;

public class GroupConfEntity {

    /**
     * Every flag is a primitive boolean, so a freshly built instance has all ten set to false.
     */
    private boolean adminCall;
    private boolean groupLive;
    private boolean needAllow;
    private boolean noprivate;
    private boolean adminAtAll;
    private boolean adminStick;
    private boolean allowSearch;
    private boolean groupMeeting;
    private boolean adminManagement;
    private boolean allowLookHistory;
    /**
     * The wildcard type lets setAdmin accept a list of any element type, but getAdmin callers can
     * only read elements as Object; null until set.
     */
    private List<?> admin;

    public boolean isAdminCall() {
        return adminCall;
    }

    public void setAdminCall(boolean adminCall) {
        this.adminCall = adminCall;
    }

    public boolean isGroupLive() {
        return groupLive;
    }

    public void setGroupLive(boolean groupLive) {
        this.groupLive = groupLive;
    }

    public boolean isNeedAllow() {
        return needAllow;
    }

    public void setNeedAllow(boolean needAllow) {
        this.needAllow = needAllow;
    }

    public boolean isNoprivate() {
        return noprivate;
    }

    public void setNoprivate(boolean noprivate) {
        this.noprivate = noprivate;
    }

    public boolean isAdminAtAll() {
        return adminAtAll;
    }

    public void setAdminAtAll(boolean adminAtAll) {
        this.adminAtAll = adminAtAll;
    }

    public boolean isAdminStick() {
        return adminStick;
    }

    public void setAdminStick(boolean adminStick) {
        this.adminStick = adminStick;
    }

    public boolean isAllowSearch() {
        return allowSearch;
    }

    public void setAllowSearch(boolean allowSearch) {
        this.allowSearch = allowSearch;
    }

    public boolean isGroupMeeting() {
        return groupMeeting;
    }

    public void setGroupMeeting(boolean groupMeeting) {
        this.groupMeeting = groupMeeting;
    }

    public boolean isAdminManagement() {
        return adminManagement;
    }

    public void setAdminManagement(boolean adminManagement) {
        this.adminManagement = adminManagement;
    }

    public boolean isAllowLookHistory() {
        return allowLookHistory;
    }

    public void setAllowLookHistory(boolean allowLookHistory) {
        this.allowLookHistory = allowLookHistory;
    }

    /**
     * Returns the stored list itself, so changes through it affect this instance.
     */
    public List<?> getAdmin() {
        return admin;
    }

    public void setAdmin(List<?> admin) {
        this.admin = admin;
    }
}
