/*
 * Quick-adapter for role entries with a caller-supplied layout; convert binds nothing, so each row
 * shows only what the inflated layout itself contains.
 */
package com.jaldelia.jaldelia.adapter.preson;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.entity.preson.PersonRoleEntity;

import java.util.List;

public class RoleAdapter extends BaseQuickAdapter <PersonRoleEntity, BaseViewHolder>{
    public RoleAdapter( int layoutResId, @Nullable List<PersonRoleEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonRoleEntity item) {

    }
}
