/*
 * Holds a configuration made of a type string, a maximum count and four option groups (frame,
 * role, roleToUser, org), each nested group carrying an isShow flag and some extra user flags.
 * Every part is a plain field with a getter and setter, and toString prints them all for logging.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

public class ComConFigBean {
    private String type;
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int maxNum;
    /**
     * This and the other nested groups stay null until their setters are called; neither
     * constructor creates them.
     */
    private FrameBean frame;
    private RoleBean role;
    private RoleToUserBean roleToUser;
    private OrgBean org;

    public ComConFigBean() {
    }

    public ComConFigBean(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public FrameBean getFrame() {
        return frame;
    }

    public void setFrame(FrameBean frame) {
        this.frame = frame;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public RoleToUserBean getRoleToUser() {
        return roleToUser;
    }

    public void setRoleToUser(RoleToUserBean roleToUser) {
        this.roleToUser = roleToUser;
    }

    public OrgBean getOrg() {
        return org;
    }

    public void setOrg(OrgBean org) {
        this.org = org;
    }

    /**
     * Frame options: whether to show the section plus two user-related flags; the three-argument
     * constructor sets all of them at once.
     */
    public static class FrameBean {
        private boolean isShow;
        private boolean user;
        private boolean onlyUser;

        public FrameBean() {
        }

        public FrameBean(boolean isShow, boolean user, boolean onlyUser) {
            this.isShow = isShow;
            this.user = user;
            this.onlyUser = onlyUser;
        }

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public boolean isUser() {
            return user;
        }

        public void setUser(boolean user) {
            this.user = user;
        }

        public boolean isOnlyUser() {
            return onlyUser;
        }

        public void setOnlyUser(boolean onlyUser) {
            this.onlyUser = onlyUser;
        }
    }

    /**
     * This and RoleToUserBean each carry only an isShow flag and differ only by name.
     */
    public static class RoleBean {
        private boolean isShow;

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }

    public static class RoleToUserBean {
        private boolean isShow;

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * Like FrameBean but without the onlyUser flag and without a convenience constructor.
     */
    public static class OrgBean {
        private boolean isShow;
        private boolean user;

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public boolean isUser() {
            return user;
        }

        public void setUser(boolean user) {
            this.user = user;
        }
    }

    /**
     * The nested bean classes do not override toString, so each prints as its class name and hash
     * code, or "null" when unset; type is printed last, in quotes.
     */
    @Override
    public String toString() {
        return "ComConFigBean{" +
                "maxNum=" + maxNum +
                ", frame=" + frame +
                ", role=" + role +
                ", roleToUser=" + roleToUser +
                ", org=" + org +
                ", type='" + type + '\'' +
                '}';
    }
}
