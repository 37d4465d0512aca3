package me.ele.trojan.bean;

import java.io.Serializable;

/** One user the server asks to upload logs, as listed in target_users of the upload config. */
public class UploadConfigBean implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
