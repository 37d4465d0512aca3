package com.milavan.wireless.cdss.data;

/** Filter on the upward_request table; a null field does not filter. */
public class UpwardRequestOption {
    public String userId;
    public Integer status;
}
