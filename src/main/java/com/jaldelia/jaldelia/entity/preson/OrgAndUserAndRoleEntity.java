package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.jaldelia.mvp.view.Interface.web.ComConFigBean;

import java.util.List;

/**
 * 通讯录列表的一行: 部门(org)、用户(user)或角色(role)
 */
public class OrgAndUserAndRoleEntity {
    private int id;
    private String type;
    private String orgName;
    private String path;
    private int userNum;
    private String cnName;
    private String post;
    private String photo;
    private String label;
    private String value;
    private boolean showCheck;
    private boolean check;
    private boolean show;
    private ComConFigBean comConFigBean;
    private List<OrgAndUserAndRoleEntity> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public ComConFigBean getComConFigBean() {
        return comConFigBean;
    }

    public List<OrgAndUserAndRoleEntity> getChildren() {
        return children;
    }
}
