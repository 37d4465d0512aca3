package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;
import java.util.List;

/**
 * The table description of one topic at one schema version, as the server reports it: the tables
 * that keep the topic's rows, and whether they could be created here.
 */
public class SchemaConfigDO implements Serializable {

    private String topic;
    private String version;
    private boolean success;
    private List<DBInfo> dbInfoList;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DBInfo> getDbInfoList() {
        return dbInfoList;
    }

    public void setDbInfoList(List<DBInfo> dbInfoList) {
        this.dbInfoList = dbInfoList;
    }
}
