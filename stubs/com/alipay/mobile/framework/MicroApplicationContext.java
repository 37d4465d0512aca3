// Stand-in for the mini-app/H5 container framework's MicroApplicationContext (com.alipay.mobile.framework): TODO
package com.alipay.mobile.framework;

public class MicroApplicationContext {
    public void addDescription(com.alipay.mobile.framework.app.ApplicationDescription arg0) { }
    public boolean findDescriptionByAppId(String arg0) { return false; }
    public com.alipay.mobile.base.config.ConfigService findServiceByInterface(String arg0) { return null; }
    public java.lang.ref.WeakReference getTopActivity() { return null; }
    public void startApp(Object arg0, String arg1, android.os.Bundle arg2, android.os.Bundle arg3, Object arg4) { }
}
