// Stand-in for the H5 container (Nebula)'s H5IpcServer (com.alipay.mobile.nebula.process): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.process;

public class H5IpcServer {
    public Object getBooleanConfig(String arg0, boolean arg1) { return null; }
    public Object getStringConfig(String arg0, Object arg1) { return null; }
    public Object getStringConfig(String arg0, String arg1) { return null; }
}
