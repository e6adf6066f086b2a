/*
 * Carries search results as a flat OrgUserEntity list in data, with no paging fields.
 */
package com.jaldelia.jaldelia.entity.preson;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class SearchUserEntity extends BaseEntity {
    private List<OrgUserEntity> data;

    public List<OrgUserEntity> getData() {
        return data;
    }
}
