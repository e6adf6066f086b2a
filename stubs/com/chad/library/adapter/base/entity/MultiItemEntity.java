package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity, which no registry serves: a
 * row that tells BaseMultiItemQuickAdapter which layout it takes.
 */
public interface MultiItemEntity {

    int getItemType();
}
