// Stand-in for the mini-app/H5 container framework's APCacheInfo (com.alipay.android.phone.mobilecommon.multimedia.api.cache): TODO
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

public class APCacheInfo {
    public Object path;
}
