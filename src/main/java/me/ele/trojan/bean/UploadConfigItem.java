/*
 * Holds one upload configuration as a plain serializable bean of getter and setter pairs, and
 * toString renders it as JSON through Gson.
 */
package me.ele.trojan.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class UploadConfigItem implements Serializable {
    private long pollInterval;
    /**
     * With Gson's default field naming, this list maps to a JSON key spelled exactly target_users,
     * underscore included.
     */
    private List<UploadConfigBean> target_users;
    private long uploadDuration;
    private int maxLocNum;

    public long getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(long pollInterval) {
        this.pollInterval = pollInterval;
    }

    public List<UploadConfigBean> getTarget_users() {
        return target_users;
    }

    public void setTarget_users(List<UploadConfigBean> target_users) {
        this.target_users = target_users;
    }

    public long getUploadDuration() {
        return uploadDuration;
    }

    public void setUploadDuration(long uploadDuration) {
        this.uploadDuration = uploadDuration;
    }

    public int getMaxLocNum() {
        return maxLocNum;
    }

    public void setMaxLocNum(int maxLocNum) {
        this.maxLocNum = maxLocNum;
    }

    @Override
    public String toString() {
        // A new Gson instance is made on every call, and it serializes the nested target_users
        // list along with the scalar fields.
        return new Gson().toJson(this);
    }
}
