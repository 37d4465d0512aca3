// Stand-in for the mini-app/H5 container framework's UpdateAppCallback (com.alibaba.ariver.resource.api.appinfo): TODO
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppCallback {
    public void onError(com.alibaba.ariver.resource.api.appinfo.UpdateAppException arg0) { }
    public void onSuccess(java.util.List arg0) { }
}
