package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Whether the cabinet can be opened again: status 3 comes with a new open code, status 2 means the
 * sender must be contacted; statusDesc says why in words.
 */
public class GetCabinetCodeResponse {

    @JSONField(name = "status_code")
    public int statusCode;

    @JSONField(name = "status_desc")
    public String statusDesc;

    @JSONField(name = "cabinet_code")
    public String cabinetCode;
}
