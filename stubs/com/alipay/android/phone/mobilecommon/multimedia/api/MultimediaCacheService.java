// Stand-in for the multimedia service's MultimediaCacheService (com.alipay.android.phone.mobilecommon.multimedia.api): saves data into
// the media cache and tells where it went; the multimedia service provides it.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;

public interface MultimediaCacheService {
    APCacheInfo saveIntoCache(APCacheSource source);
}
