/*
 * Adds mtop request metadata (version, API name, full key, response headers) to the common reply;
 * CNCMTOPModule fills these fields in.
 */
package com.milavan.weex.sdk.model;

import java.util.List;
import java.util.Map;

public class MtopResponse extends CNWXResponse<Object> {

    public MtopResponse(boolean success, String code, String message) {
        super(success, code, message);
    }


    public Map<String, List<String>> headerFields;
    public String v;
    public String api;
    public String fullKey;

}
