// Stand-in for the mini-app/H5 container framework's ActivityApplication (com.alipay.mobile.framework.app): TODO
package com.alipay.mobile.framework.app;

public class ActivityApplication {
    public String getEntryClassName() { return null; }
    public void onCreate(android.os.Bundle arg0) { }
    public void onDestroy(android.os.Bundle arg0) { }
    public void onRestart(android.os.Bundle arg0) { }
    public void onStart() { }
    public void onStop() { }
}
