// Stand-in for the mini-app/H5 container framework's MultimediaCacheService (com.alipay.android.phone.mobilecommon.multimedia.api): TODO
package com.alipay.android.phone.mobilecommon.multimedia.api;

public class MultimediaCacheService {
    public com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo saveIntoCache(com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource arg0) { return null; }
}
