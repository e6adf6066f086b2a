/*
 * Holds a list under data, and each entry gives a bank name, bank type and bank number as strings,
 * read through getters only.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class AllCardEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bankName;
        private String bankType;
        /**
         * bankNum is a String, so leading zeros and long digit runs survive intact.
         */
        private String bankNum;

        public String getBankName() {
            return bankName;
        }

        public String getBankType() {
            return bankType;
        }

        public String getBankNum() {
            return bankNum;
        }
    }
}
