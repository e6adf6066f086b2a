/*
 * Holds a role's int id and roleGroup, its String name, and Object-typed isAdmin, enName and
 * privilege slots, each read or replaced by one accessor.
 */
package com.jaldelia.jaldelia.entity.preson;

public class RoleEntity {

    private int id;
    private int roleGroup;
    /**
     * Typed Object rather than boolean, so callers must check its runtime type, and null, before
     * treating it as a flag.
     */
    private Object isAdmin;
    private String name;
    private Object enName;
    private Object privilege;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoleGroup() {
        return roleGroup;
    }

    public void setRoleGroup(int roleGroup) {
        this.roleGroup = roleGroup;
    }

    public Object getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Object isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getEnName() {
        return enName;
    }

    public void setEnName(Object enName) {
        this.enName = enName;
    }

    public Object getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Object privilege) {
        this.privilege = privilege;
    }


}
