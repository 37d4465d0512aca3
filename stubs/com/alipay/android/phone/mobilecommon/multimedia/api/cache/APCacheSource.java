// Stand-in for the multimedia service's APCacheSource (com.alipay.android.phone.mobilecommon.multimedia.api.cache): data to cache
// (its type, the raw bytes, whether to record it in the database).
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

public class APCacheSource {
    public int type;
    public byte[] rawData;
    public boolean bSaveDb;
}
