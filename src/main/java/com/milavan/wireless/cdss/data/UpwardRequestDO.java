package com.milavan.wireless.cdss.data;

/** One upward request kept in the upward_request table until the server has answered it. */
public class UpwardRequestDO {
    public long id;
    public String topic;
    public String uuid;
    public String data;
    public int method;
    public String localId;
    public String userId;
    public int status;
    public long createTime;
}
