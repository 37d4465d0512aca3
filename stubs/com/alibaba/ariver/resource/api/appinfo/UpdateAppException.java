// Stand-in for the mini-app/H5 container framework's UpdateAppException (com.alibaba.ariver.resource.api.appinfo): TODO
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException {
    public String getMessage() { return null; }
}
