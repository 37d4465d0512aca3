package com.alipay.mobile.aompfavorite.base.cache;

/**
 * The in-memory copy of the favourites.
 */
public interface IMemoryCache {
    void resetMemory(boolean isLoadedFromRpc);
}
