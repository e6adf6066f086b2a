/*
 * Response carrying a single string data payload, read through getData.
 */
package com.jaldelia.jaldelia.entity.login;

import com.jaldelia.mvp.model.entity.BaseEntity;

public class ScanQrEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }
}
