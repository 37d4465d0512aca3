// Stand-in for the mini-app/H5 container framework's H5IpcServer (com.alipay.mobile.nebula.process): TODO
package com.alipay.mobile.nebula.process;

public class H5IpcServer {
    public Object getBooleanConfig(String arg0, boolean arg1) { return null; }
    public Object getStringConfig(String arg0, Object arg1) { return null; }
    public Object getStringConfig(String arg0, String arg1) { return null; }
}
