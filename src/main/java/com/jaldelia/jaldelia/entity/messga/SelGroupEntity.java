/*
 * Response whose data holds a singleConf block with a stick flag and an operator id and type.
 * Unlike most response beans here, this inner config has setters, so callers can change a parsed
 * instance in place.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class SelGroupEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SingleConfBean singleConf;

        public SingleConfBean getSingleConf() {
            return singleConf;
        }

        public static class SingleConfBean {
            private boolean stick;
            /**
             * opId and opType are ints, so both read 0 when absent.
             */
            private int opId;
            private int opType;

            public boolean isStick() {
                return stick;
            }

            public void setStick(boolean stick) {
                this.stick = stick;
            }

            public int getOpId() {
                return opId;
            }

            public void setOpId(int opId) {
                this.opId = opId;
            }

            public int getOpType() {
                return opType;
            }

            public void setOpType(int opType) {
                this.opType = opType;
            }
        }
    }
}
