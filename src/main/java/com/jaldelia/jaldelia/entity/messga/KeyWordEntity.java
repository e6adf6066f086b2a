/*
 * Response whose data wraps a list of full ChatEntity frames, so each result carries the same
 * fields as a live chat message.
 */
package com.jaldelia.jaldelia.entity.messga;

import com.jaldelia.mvp.model.entity.BaseEntity;

import java.util.List;

public class KeyWordEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChatEntity> msgs;

        public List<ChatEntity> getMsgs() {
            return msgs;
        }
    }
}
