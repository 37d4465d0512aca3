// Stand-in for the Alipay client libraries's MultimediaCacheService (com.alipay.android.phone.mobilecommon.multimedia.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.mobilecommon.multimedia.api;

public class MultimediaCacheService {
    public com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo saveIntoCache(com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource arg0) { return null; }
}
