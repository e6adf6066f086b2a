/*
 * Extends BaseEntity with an id, a name and a list of OAAppEntity children, built either all at
 * once through the three-argument constructor or empty and filled in by setters.
 */
package com.jaldelia.jaldelia.entity.oa;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

/**
 * 模块扩展类
 */
public class OAModelEntity extends BaseEntity {

    private Object id;
    private String name;
    private List<OAAppEntity> children;

    public Object getId() {
        return id;
    }

    /**
     * Accepts only a String, yet the constructor stores any Object, so getId's result should not
     * be cast to String blindly.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public OAModelEntity(Object id, String name, List<OAAppEntity> children) {
        this.id = id;
        this.name = name;
        this.children = children;
    }
    public OAModelEntity() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OAAppEntity> getChildren() {
        return children;
    }

    public void setChildren(List<OAAppEntity> children) {
        this.children = children;
    }


}
