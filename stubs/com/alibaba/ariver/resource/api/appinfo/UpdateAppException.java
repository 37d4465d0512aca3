// Stand-in for the mini-app container (Ariver)'s UpdateAppException (com.alibaba.ariver.resource.api.appinfo): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException {
    public String getMessage() { return null; }
}
