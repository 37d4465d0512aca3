/*
 * Exposes the favorites, invalid-entry, memory, mini-app center, mini-app info and recent-use
 * caches through one singleton that implements all six interfaces and forwards every call
 * unchanged to a backing object. The backing object is chosen once, when the singleton is built.
 * In the main process it is FavoriteCacheImpl's instance, and in any other process it is
 * FavoriteCacheStub's instance. setup has an effect only in the main process, where it loads
 * FavoriteCacheImpl ahead of first use. Callers reach everything through getInstance, and no
 * method adds checks, caching or locking of its own.
 */
package com.alipay.mobile.aompfavorite.base.cache;

import com.alipay.mobile.aompfavorite.base.cache.local.ILocalRecentUseMiniAppCache;
import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.List;
import java.util.Map;

public class FavoriteCacheManager implements IFavoriteCache, IInvalidCache, IMemoryCache, IMiniAppCenterCache, IMiniAppInfoCache, ILocalRecentUseMiniAppCache{

    /**
     * Created eagerly during class initialization, so the main-process check in the constructor
     * runs when this class is first loaded and is never repeated.
     */
    private static FavoriteCacheManager sInstance = new FavoriteCacheManager();

    /**
     * Each of the six delegate fields below is final and typed by one interface, so each override
     * forwards only to the delegate of the interface that declares it.
     */
    private final IFavoriteCache mFavoriteCache;

    private final IInvalidCache mInvalidCache;

    private final IMemoryCache mMemoryCache;

    private final IMiniAppInfoCache mMiniAppInfoCache;

    private final ILocalRecentUseMiniAppCache mRecentUseMiniAppCache;

    private final IMiniAppCenterCache mMiniAppCenterCache;

    /**
     * Every field gets the same choice: FavoriteCacheImpl.getInstance() when LiteProcessApi
     * reports the main process, and FavoriteCacheStub.getInstance() otherwise. Both getInstance
     * results must therefore be assignable to all six interfaces. isMainProcess is called six
     * times, so the six fields agree only if it gives the same answer each time.
     */
    private FavoriteCacheManager() {
        mFavoriteCache = LiteProcessApi.isMainProcess() ? FavoriteCacheImpl.getInstance() : FavoriteCacheStub.getInstance();
        mInvalidCache = LiteProcessApi.isMainProcess() ? FavoriteCacheImpl.getInstance() : FavoriteCacheStub.getInstance();
        mMemoryCache = LiteProcessApi.isMainProcess() ? FavoriteCacheImpl.getInstance() : FavoriteCacheStub.getInstance();
        mMiniAppInfoCache = LiteProcessApi.isMainProcess() ? FavoriteCacheImpl.getInstance() : FavoriteCacheStub.getInstance();
        mRecentUseMiniAppCache = LiteProcessApi.isMainProcess() ? FavoriteCacheImpl.getInstance() : FavoriteCacheStub.getInstance();
        mMiniAppCenterCache = LiteProcessApi.isMainProcess() ? FavoriteCacheImpl.getInstance() : FavoriteCacheStub.getInstance();

    }

    public static FavoriteCacheManager getInstance() {
        return sInstance;
    }

    /**
     * Class.forName with default initialization runs FavoriteCacheImpl's static initializers in
     * the main process. A missing class is printed and logged, not thrown, and other processes
     * skip this step entirely.
     */
    public static void setup() {
        if (LiteProcessApi.isMainProcess()) {
            try {
                Class.forName("com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheImpl");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                H5Log.e("FavoriteCacheManager", e.toString());
            }
        }
    }

    /**
     * This and every following override is a one-line pass-through: return values, nulls and
     * failures come straight from the delegate chosen in the constructor.
     */
    @Override
    public FavoriteModel getFavorite(String userId, String appId) {
        return mFavoriteCache.getFavorite(userId, appId);
    }

    @Override
    public List<FavoriteModel> getAllFavorites(String userId) {
        return mFavoriteCache.getAllFavorites(userId);
    }

    @Override
    public boolean addFavorites(List<FavoriteModel> list, String scene) {
        return mFavoriteCache.addFavorites(list, scene);
    }

    @Override
    public boolean removeFavorites(List<String> list, String scene) {
        return mFavoriteCache.removeFavorites(list, scene);
    }

    @Override
    public List<LocalInvalidModel> getAllInvalids() {
        return mInvalidCache.getAllInvalids();
    }

    @Override
    public boolean addInvalids(List<LocalInvalidModel> list) {
        return mInvalidCache.addInvalids(list);
    }

    @Override
    public boolean cleanAllInvalids() {
        return mInvalidCache.cleanAllInvalids();
    }

    /**
     * Forwards the flag unchanged; the delegate decides what resetting memory involves.
     */
    @Override
    public void resetMemory(boolean isLoadedFromRpc) {
        mMemoryCache.resetMemory(isLoadedFromRpc);
    }

    @Override
    public Map<String, MiniAppInfoModel> queryMiniAppInfos() {
        return mMiniAppInfoCache.queryMiniAppInfos();
    }

    @Override
    public boolean addMiniAppInfos(List<MiniAppInfoModel> models) {
        return mMiniAppInfoCache.addMiniAppInfos(models);
    }

    @Override
    public boolean deleteMiniAppInfos(List<MiniAppInfoModel> models) {
        return mMiniAppInfoCache.deleteMiniAppInfos(models);
    }

    @Override
    public boolean updateMiniAppInfos(List<MiniAppInfoModel> models) {
        return mMiniAppInfoCache.updateMiniAppInfos(models);
    }

    @Override
    public List<RecentUsedReportModel> queryReportStorage(String userId) {
        return mRecentUseMiniAppCache.queryReportStorage(userId);
    }

    @Override
    public boolean updateReportStorage(String userId, List<RecentUsedReportModel> list) {
        return mRecentUseMiniAppCache.updateReportStorage(userId, list);
    }

    @Override
    public List<RecentUsedSampleModel> queryRecentUsedMiniApps(String userId) {
        return mRecentUseMiniAppCache.queryRecentUsedMiniApps(userId);
    }

    @Override
    public boolean updateRecentUsedMiniApps(String userId, List<RecentUsedSampleModel> list) {
        return mRecentUseMiniAppCache.updateRecentUsedMiniApps(userId, list);
    }

    @Override
    public List<BizIdAppIdMappingModel> queryMapping(String userId) {
        return mMiniAppCenterCache.queryMapping(userId);
    }

    @Override
    public boolean updateMapping(String userId, List<BizIdAppIdMappingModel> list) {
        return mMiniAppCenterCache.updateMapping(userId, list);
    }

    @Override
    public boolean deleteMapping(String userId, List<BizIdAppIdMappingModel> list) {
        return mMiniAppCenterCache.deleteMapping(userId, list);
    }
}
