/*
 * Adapts a bare title string to the tab layout library's CustomTabEntity, so each tab shows text
 * and no icons.
 */
package com.jaldelia.jaldelia.entity.login;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题的页签
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * Returning 0 for both the selected and unselected icon means no drawable resource id, since
     * Android never assigns 0 to a resource.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
