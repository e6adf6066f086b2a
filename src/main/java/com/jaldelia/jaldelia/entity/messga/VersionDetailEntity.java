/*
 * Carries one version record under data: its id, name, creation time, content text and a fid, all
 * read through getters only.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class VersionDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * No field has a setter, so a DataBean's values can only be filled by reflection, such as JSON
     * parsing, and not by code calling methods.
     */
    public static class DataBean {
        private String versionId;
        private String name;
        private long createdTime;
        private String content;
        private String fid;

        public String getVersionId() {
            return versionId;
        }

        public String getName() {
            return name;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getContent() {
            return content;
        }

        public String getFid() {
            return fid;
        }
    }
}
