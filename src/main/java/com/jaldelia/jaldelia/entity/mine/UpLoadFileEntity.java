/*
 * Wraps one uploaded file record under data: id, fid, name, uuid, a boolean ectype flag and a file
 * size. The wrapper has a setter for data, and the record has setters only for name, uuid and
 * fileSize.
 */
package com.jaldelia.jaldelia.entity.mine;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class UpLoadFileEntity extends BaseEntity {
    private DataBean data;

    public UpLoadFileEntity() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String fid;
        private String name;
        private String uuid;
        private boolean ectype;
        /**
         * fileSize is an int, so it cannot hold values above 2,147,483,647.
         */
        private int fileSize;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean isEctype() {
            return ectype;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }
    }
}
