/*
 * Holds one organization's id, name, user count and path, created either empty for setters or
 * fully through the four-argument constructor.
 */
package com.jaldelia.jaldelia.entity.preson;

public class OrganizationEntity {
    /**
     * With the no-argument constructor and no setters, id and userNum read 0 while orgName and
     * path read null.
     */
    private int id;
    private String orgName;
    private int userNum;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getUserNum() {
        return userNum;
    }

    public OrganizationEntity(int id, String orgName, int userNum, String path) {
        this.id = id;
        this.orgName = orgName;
        this.userNum = userNum;
        this.path = path;
    }
    public OrganizationEntity() {
    }
    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
