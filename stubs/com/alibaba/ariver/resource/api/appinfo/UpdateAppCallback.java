// Stand-in for the mini-app container (Ariver)'s UpdateAppCallback (com.alibaba.ariver.resource.api.appinfo): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppCallback {
    public void onError(com.alibaba.ariver.resource.api.appinfo.UpdateAppException arg0) { }
    public void onSuccess(java.util.List arg0) { }
}
