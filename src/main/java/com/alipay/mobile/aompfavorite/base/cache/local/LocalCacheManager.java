/*
 * Keeps one in-memory copy of the favorites list and of pending invalid entries, backed by
 * SP-based local caches and by the queryAll RPC. When a refresh was forced or the user's
 * updateTime was never stored, readFavorites refreshes synchronously from RPC. It then fills
 * memory from storage if needed and queues a delayed check on a background HandlerThread.
 * writeFavorites stores a list, mirrors it in memory and queues its own check, and that check
 * repeats the refresh only when updateTime is older than the given expiry. The public methods and
 * the handler all lock this instance, and pending invalids are uploaded before every refresh that
 * pulls the server list.
 */
package com.alipay.mobile.aompfavorite.base.cache.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageService;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.aompfavorite.base.cache.local.sp.LocalFavoriteCacheSp;
import com.alipay.mobile.aompfavorite.base.cache.local.sp.LocalInvalidCacheSp;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.base.spm.FavoriteSpm;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类用于管理favorite和invalid的本地缓存。包括内存缓存、SP等。它的职责包括：在读取时来保证缓存是
 * 最新的（缓存过期后才通过rpc重新刷新）
 *
 *   它的主要使用方式为：当需要读取收藏列表时，直接调用readFavorites接口；当完成修改收
 * 藏列表时同步更新列表时，调用writeFavorites接口
 */
public class LocalCacheManager {

    private static LocalCacheManager sInstance = new LocalCacheManager();

    /**
     * Set by resetMemory(true) and cleared only by a successful refreshCacheFromRpc. While it is
     * set, every readFavorites call first tries a synchronous refresh.
     */
    private static boolean sbForceRefreshCacheNextQuery = false;
    /**
     * The user id seen by the previous checkLoginStateForSafe call; a different id on the next
     * call wipes memory.
     */
    private static String sLastLoginUserId;

    /**
     * Per-user storage behind mFavorites. It is read by setupMemoryCache and refreshCacheFromRpc
     * and written on each successful write or refresh.
     */
    private ILocalFavoriteCache mLocalCache = new LocalFavoriteCacheSp();

    private ILocalInvalidCache mInvalidCache = new LocalInvalidCacheSp();

    /**
     * readFavorites returns a copy of this list, so a later clear and refill does not change what
     * callers hold. Guarded by this.
     */
    private List<FavoriteModel> mFavorites = new ArrayList<FavoriteModel>();

    /**
     * Invalid entries waiting to be uploaded, emptied in both memory and storage after a
     * successful upload.
     */
    private List<LocalInvalidModel> mInvalids = new ArrayList<LocalInvalidModel>();

    /**
     * False until setupMemoryCache has loaded both lists; resetMemory sets it back to false so the
     * next read reloads from storage.
     */
    private boolean mIsMemorySetup = false;

    private Handler mHandler;
    /**
     * Reads and writes use separate what codes, so queuing a read check cancels only an earlier
     * read check, never a pending write check.
     */
    private static final int MSG_WHAT_READ = 0;
    private static final int MSG_WHAT_WRITE = 1;

    public static LocalCacheManager getInstance() {
        return sInstance;
    }

    private LocalCacheManager() {
        HandlerThread handlerThread = new HandlerThread("LocalCacheManager");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages without a user id are dropped.
                String userId = msg.getData().getString("userId", "");
                if (TextUtils.isEmpty(userId)) {
                    H5Log.e(getClass().getName(), "userId isEmpty!");
                    return;
                }

                // The update time lives in a per-user SP file named LocalCacheManager_ plus the
                // user id, the same file readFavorites uses.
                UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(),
                        "LocalCacheManager_" + userId,
                        "AompFavorite");
                if (sp == null) {
                    H5Log.e(getClass().getName(), "sp is null!");
                    return;
                }

                // Takes the same lock as the public methods, so a background refresh never
                // interleaves with a read or a write.
                synchronized (LocalCacheManager.this) {
                    long lastTime = sp.getLong("updateTime", 0);
                    long now = System.currentTimeMillis();
                    long expire = msg.getData().getLong("expire", 0);
                    String scene = msg.getData().getString("scene", "");
                    // Example: with expire 60000 and updateTime 1000, now 62000 gives 61000, which
                    // is greater than 60000, so the cache is refreshed. At now 50000 the else
                    // branch only reports scene a0.
                    if (lastTime == 0 || (now - lastTime > expire)) {//未缓存过或缓存已过期，重新刷新缓存
                        // Because of the short-circuit order, the RPC refresh runs only after the
                        // invalids upload succeeds. updateTime is stamped only when both succeed,
                        // so after a failure the cache still looks expired at the next check.
                        if (uploadLocalInvalids(userId)
                                && refreshCacheFromRpc(userId, scene)) {
                            sp.putLong("updateTime", now);
                            sp.commit();
                        }
                    } else {
                        FavoriteSpm.cacheSceneCheck("a0");
                    }
                }
            }
        };
    }

    /**
     * Clears both lists and the last user id. With isLoadedFromRpc true, the next readFavorites is
     * forced to refresh over RPC; otherwise it only reloads from storage, unless updateTime was
     * never stored.
     */
    public synchronized void resetMemory(boolean isLoadedFromRpc) {
        mFavorites.clear();
        mInvalids.clear();
        mIsMemorySetup = false;
        sLastLoginUserId = null;
        if(isLoadedFromRpc) {
            sbForceRefreshCacheNextQuery = true;
        }
    }

    /**
     * Returns null for an empty user id or a missing SP, and otherwise returns a copy of
     * mFavorites.
     */
    public synchronized List<FavoriteModel> readFavorites(String userId, String scene) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "userId is empty!");
            return null;
        }

        UniformSharedPreferences sp = UniformStorageService.getSharedPreferences(H5Utils.getContext(),
                "LocalCacheManager_" + userId,
                "AompFavorite");
        if (sp == null) {
            H5Log.e(getClass().getName(), "sp is null!");
            return null;
        }

        checkLoginStateForSafe();

        long lastTime = sp.getLong("updateTime", 0);
        // Scene a2 marks a first-ever load and a8 a forced one. If the upload or the refresh
        // fails, updateTime is left unchanged.
        if (sbForceRefreshCacheNextQuery || lastTime == 0) {//强制刷新或未缓存过，通过rpc刷新缓存
            if (uploadLocalInvalids(userId)
                    && (lastTime == 0 ? refreshCacheFromRpc(userId, "a2") : refreshCacheFromRpc(userId, "a8"))) {
                sp.putLong("updateTime", System.currentTimeMillis());
                sp.commit();
            }
        }

        // Fills memory from storage only if the refresh above did not already set it up.
        setupMemoryCache(userId);

        // The config value is in seconds, so 300 becomes 300000 ms. Unless getFavoriteUseRpc is
        // on, the expiry check runs 3000 ms later on the handler thread.
        postRefreshIfCacheExpired(userId, TinyAppConfig.getInstance().getQueryAllFavoriteCacheTime() * 1000L, MSG_WHAT_READ, scene, true);

        return new ArrayList<FavoriteModel>(mFavorites);
    }

    /**
     * Storage is written first, and memory mirrors it only on success. The write check is queued
     * whether or not the store succeeded.
     */
    public synchronized boolean writeFavorites(String userId, List<FavoriteModel> favorites, String scene) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "userId is empty!");
            return false;
        }

        if (favorites == null) {
            H5Log.e(getClass().getName(), "list is null!");
            return false;
        }

        boolean result = mLocalCache.update(userId, favorites);
        if (result) {
            mFavorites.clear();
            mFavorites.addAll(favorites);
        }

        postRefreshIfCacheExpired(userId, TinyAppConfig.getInstance().getFavoriteSynchronisedTime() * 1000L, MSG_WHAT_WRITE, scene, true);

        return result;
    }

    /**
     * Never contacts the server. Returns a copy of the invalids loaded from storage, or null for
     * an empty user id.
     */
    public synchronized List<LocalInvalidModel> readInvalids(String userId) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "userId is empty!");
            return null;
        }

        checkLoginStateForSafe();

        setupMemoryCache(userId);

        return new ArrayList<LocalInvalidModel>(mInvalids);
    }

    /**
     * Follows the same store-then-mirror rule as writeFavorites, but queues no background check.
     */
    public synchronized boolean writeInvalids(String userId, List<LocalInvalidModel> invalids) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "userId is empty!");
            return false;
        }

        if (invalids == null) {
            H5Log.e(getClass().getName(), "list is null!");
            return false;
        }

        boolean result = mInvalidCache.update(userId, invalids);
        if (result) {
            mInvalids.clear();
            mInvalids.addAll(invalids);
        }

        return result;
    }

    /**
     * Loads both lists once per setup. If either query throws, the flag stays false and the next
     * call clears and reloads both lists.
     */
    private synchronized void setupMemoryCache(String userId) {
        if (!mIsMemorySetup) {
            try {
                mFavorites.clear();
                mFavorites.addAll(mLocalCache.query(userId));

                mInvalids.clear();
                mInvalids.addAll(mInvalidCache.query(userId));

                mIsMemorySetup = true;
            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e(getClass().getName(), e.toString());
            }
        }
    }

    private synchronized boolean refreshCacheFromRpc(String userId, String scene) {
        // While the emergency switch is on, no RPC is made and false is returned, so callers never
        // stamp updateTime.
        if(TinyAppConfig.getInstance().getQueryEmergency()) {//紧急开关，禁止所有到该接口的rpc请求
            return false;
        }
        FavoriteResponse response = FavoriteRpc.queryAll();
        if (!response.success) {
            H5Log.w(getClass().getName(), "refreshCacheFromRpc failed!");
            return false;
        }

        List<FavoriteModel> list = (List<FavoriteModel>) response.resultData;

        // Memory is first reloaded from storage for the user H5Utils reports as logged in, not for
        // the userId argument. cacheDataCheck then compares that stored copy with the server list
        // for the scene.
        try{
            mFavorites.clear();
            mFavorites.addAll(mLocalCache.query(H5Utils.getUserId()));
        }catch (Exception e){
            H5Log.e(getClass().getName(), "refreshCacheFromRpc,read from mLocalCache failed:" + e.toString());
        }
        FavoriteSpm.cacheDataCheck(mFavorites, (List<FavoriteModel>) response.resultData, scene);
        FavoriteSpm.cacheSceneCheck(scene);

        // The server list is written to storage and then copied into memory, and only on success
        // is the forced-refresh flag cleared.
        boolean result = mLocalCache.update(userId, list);
        if (result) {
            mFavorites.clear();
            mFavorites.addAll(list);
            sbForceRefreshCacheNextQuery = false;
        }
        H5Log.d(getClass().getName(), "updateReportStorage local cache " + result);
        return result;
    }

    /**
     * Returns true at once when nothing is pending. Favorites are sent along only when some entry
     * has type 2, and the loop stops at the first such entry.
     */
    private synchronized boolean uploadLocalInvalids(String userId) {
        setupMemoryCache(userId);
        if (mInvalids.size() == 0) {
            H5Log.d(getClass().getName(), "has no local invalids");
            return true;
        }

        boolean haveFolder = false;
        for (LocalInvalidModel model : mInvalids) {
            if (model.type == 2) {
                haveFolder = true;
                break;
            }
        }

        FavoriteResponse response = haveFolder ? FavoriteRpc.syncLocalInvalids(mInvalids, mFavorites)
                : FavoriteRpc.syncLocalInvalids(mInvalids, null);

        if (!response.success) {
            H5Log.w(getClass().getName(), "uploadLocalInvalids failed!");
            return false;
        }
        // Pending entries are cleared from memory and storage only after the server accepts the
        // upload.
        mInvalids.clear();
        mInvalidCache.update(userId, mInvalids);
        return true;
    }

    /**
     * Returns without queuing anything while getFavoriteUseRpc is on. Pending messages with the
     * same code are removed first, so a burst of calls leaves one check carrying the latest
     * arguments.
     */
    private synchronized void postRefreshIfCacheExpired(String userId, long expire, int msgWhat, String scene, boolean isDelay) {
        if(TinyAppConfig.getInstance().getFavoriteUseRpc()) {
            return;
        }

        mHandler.removeMessages(msgWhat);
        Message message = Message.obtain();
        message.what = msgWhat;
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putLong("expire", expire);
        bundle.putString("scene", scene);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, isDelay ? 3000 : 0);
    }

    /**
     * Compares the logged-in id from H5Utils with the id seen last, and on a change resets memory
     * without forcing RPC. Callers already hold this lock, so the synchronized resetMemory
     * re-enters it.
     */
    private void checkLoginStateForSafe() {
        if (!TextUtils.isEmpty(sLastLoginUserId)) {
            if (!sLastLoginUserId.equals(H5Utils.getUserId())) {
                resetMemory(false);
            }
        }
        sLastLoginUserId = H5Utils.getUserId();
    }
}
