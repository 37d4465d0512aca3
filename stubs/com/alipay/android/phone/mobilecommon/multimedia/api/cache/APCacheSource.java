// Stand-in for the mini-app/H5 container framework's APCacheSource (com.alipay.android.phone.mobilecommon.multimedia.api.cache): TODO
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

public class APCacheSource {
    public Object bSaveDb;
    public Object rawData;
    public Object type;
}
