/*
 * Wraps a single DataBean that carries one int type, which is 0 when absent.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class NaviEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
