/*
 * Reuses GroupUserAdapter's layout and binding unchanged for the flow card's users.
 */
package com.jaldelia.jaldelia.adapter.messge;

import java.util.List;

/**
 * 群任务卡片中的执行人头像和名字
 */
public class GroupFlowUserAdapter extends GroupUserAdapter {

    public GroupFlowUserAdapter(List<GrideBean> data) {
        super(data);
    }
}
