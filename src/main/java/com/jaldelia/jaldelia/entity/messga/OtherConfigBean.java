/*
 * Pairs a list of GrideBean items with a needConfirm flag; the setter stores the given list
 * reference as is, the list stays null until set, and needConfirm defaults to false.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.jaldelia.adapter.messge.GrideBean;

import java.util.List;

public class OtherConfigBean {
    private List<GrideBean> grideBeans;
    private   boolean needConfirm;


    public List<GrideBean> getGrideBeans() {
        return grideBeans;
    }

    public void setGrideBeans(List<GrideBean> grideBeans) {
        this.grideBeans = grideBeans;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }
}
