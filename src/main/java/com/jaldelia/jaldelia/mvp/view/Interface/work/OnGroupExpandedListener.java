/*
 * Callback that IndicatorExpandableListAdapter calls with a group's position after that group
 * expands.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

public interface OnGroupExpandedListener {
    /**
     * 展开组时的回调操作
     */
    void onGroupExpanded(int groupPosition);
}
