/*
 * Holds a map from String keys to Datax values, and each Datax carries two strings read through
 * getK and getR.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.Map;

public class GsEntity extends BaseEntity {
    private Map<String,Datax> data;

    public Map<String,Datax> getData() {
        return data;
    }

    public static class Datax {
        private String k;
        private String r;

        public String getK() {
            return k;
        }

        public String getR() {
            return r;
        }
    }
}
