// Stand-in for the security guard (com.alibaba.wireless.security.open): what a signing request carries.
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
