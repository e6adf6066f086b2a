/*
 * Request body naming a group by its string id together with a new name. The nested GroupConfBean
 * holds a needAllow flag but is not referenced by the outer class, so it is sent separately when
 * used.
 */
package com.jaldelia.jaldelia.entity.messga;

public class EditGroupEntityPost {
    private String groupId;
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class GroupConfBean {
        private boolean needAllow;

        public void setNeedAllow(boolean needAllow) {
            this.needAllow = needAllow;
        }
    }
}
