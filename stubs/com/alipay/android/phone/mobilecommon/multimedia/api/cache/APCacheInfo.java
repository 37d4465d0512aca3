// Stand-in for the multimedia service's APCacheInfo (com.alipay.android.phone.mobilecommon.multimedia.api.cache): where cached data
// was saved.
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

public class APCacheInfo {
    public String path;
}
