/*
 * Response model that adds a list of DataBean entries to whatever BaseEntity carries, each entry
 * holding a node id and a node name, with only getters exposed.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class NodeListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nodeId;
        private String nodeName;

        public String getNodeId() {
            return nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }
    }
}
