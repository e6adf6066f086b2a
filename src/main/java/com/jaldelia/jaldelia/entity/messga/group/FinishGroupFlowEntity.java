/*
 * Wraps a single DataBean that holds one integer id, read through getData().getId().
 */
package com.jaldelia.jaldelia.entity.messga.group;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class FinishGroupFlowEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id reads 0 when the field was never filled.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
