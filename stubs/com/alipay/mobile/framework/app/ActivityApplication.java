// Stand-in for the mPaaS framework's ActivityApplication (com.alipay.mobile.framework.app): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.app;

public class ActivityApplication {
    public String getEntryClassName() { return null; }
    public void onCreate(android.os.Bundle arg0) { }
    public void onDestroy(android.os.Bundle arg0) { }
    public void onRestart(android.os.Bundle arg0) { }
    public void onStart() { }
    public void onStop() { }
}
