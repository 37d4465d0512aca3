// Stand-in for the security guard (com.taobao.wireless.security.sdk): what a signing request carries.
package com.taobao.wireless.security.sdk;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
