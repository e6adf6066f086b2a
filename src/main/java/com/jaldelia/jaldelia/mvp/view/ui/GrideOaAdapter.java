/*
 * Shows its grid exactly as GrideAdapter does, adding no behaviour of its own.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import com.jaldelia.jaldelia.adapter.messge.GrideBean;

import java.util.List;

/**
 * 审批功能宫格
 */
public class GrideOaAdapter extends GrideAdapter {

    public GrideOaAdapter(List<GrideBean> data) {
        super(data);
    }
}
