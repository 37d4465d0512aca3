// Stand-in for the H5 container (Nebula)'s H5ActivityResultManager (com.alipay.mobile.nebula.activity): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.activity;

public class H5ActivityResultManager {
    public static com.alipay.mobile.nebula.activity.H5ActivityResultManager getInstance() { return null; }
    public void put(com.alipay.mobile.nebula.activity.OnH5ActivityResult arg0) { }
}
