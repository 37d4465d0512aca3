// Stand-in for the Alipay client libraries's APCacheInfo (com.alipay.android.phone.mobilecommon.multimedia.api.cache): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

public class APCacheInfo {
    public Object path;
}
