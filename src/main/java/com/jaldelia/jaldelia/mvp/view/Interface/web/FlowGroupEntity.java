/*
 * Reply listing flow groups, each with a label shown in AddFlowActivity's group spinner and a
 * value sent as the keyword of the code 24 request.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class FlowGroupEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
