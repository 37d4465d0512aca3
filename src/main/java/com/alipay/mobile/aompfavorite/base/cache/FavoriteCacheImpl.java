/*
 * Serves as one lock-guarded front for several local caches of a user's mini app data: favorites
 * and invalid entries through LocalCacheManager, mini app infos, recently used reports and
 * samples, and bizType-to-appId mappings. Each public method checks its arguments, takes the same
 * fair lock, and then reads or writes through the matching manager. Failures come back as null, an
 * empty result or false rather than as exceptions. A static block starts a background
 * HandlerThread and registers IpcHandler under the "FavoriteCache" key, so other lite processes
 * reach the same singleton by message codes. Where a reply is sent, it carries the request's own
 * code and a Bundle of results.
 */
package com.alipay.mobile.aompfavorite.base.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mobile.aompfavorite.base.cache.local.ILocalRecentUseMiniAppCache;
import com.alipay.mobile.aompfavorite.base.cache.local.LocalCacheManager;
import com.alipay.mobile.aompfavorite.base.cache.local.LocalMiniAppInfoCacheManager;
import com.alipay.mobile.aompfavorite.base.cache.local.LocalRecentUseMiniAppCacheManager;
import com.alipay.mobile.aompfavorite.base.cache.local.MiniAppCenterLocalCache;
import com.alipay.mobile.aompfavorite.base.cache.local.db.MiniAppInfoDBHelper;
import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements all six cache interfaces on one instance, so every in-process and IPC caller goes
 * through the same lock; the constructor is private, so sInstance is the only instance.
 */
public class FavoriteCacheImpl implements IFavoriteCache, IInvalidCache, IMemoryCache, IMiniAppCenterCache, IMiniAppInfoCache, ILocalRecentUseMiniAppCache {

    /**
     * Created eagerly during class initialization, and before the static block below because it
     * comes first in the source, so getInstance() never returns null, even for IpcHandler's first
     * message.
     */
    private static FavoriteCacheImpl sInstance = new FavoriteCacheImpl();

    /**
     * Fair lock, so waiting threads get it in arrival order. Every public method shares it, and
     * because it is reentrant, getFavorite can call getAllFavorites while already holding it. It
     * serializes threads within this process; requests from other processes arrive on IpcHandler's
     * single thread and then take this same lock.
     */
    private ReentrantLock mLock = new ReentrantLock(true);

    private FavoriteCacheImpl() {
        // do nothing
    }

    static {
        // 启动一个办理IPC请求的线程
        HandlerThread handlerThread = new HandlerThread(FavoriteCacheImpl.class.getSimpleName());
        // The thread must be started before getLooper() is called for the handler, because
        // getLooper() waits until the thread has a looper; requests are then handled one at a time
        // on this thread.
        handlerThread.start();
        // 注册收发消息的Handler
        IpcMsgServer.registerReqBizHandler("FavoriteCache", new IpcHandler(handlerThread.getLooper()));
    }

    /**
     * Returns the eagerly created instance; no lazy setup or locking is needed.
     */
    public static FavoriteCacheImpl getInstance() {
        return sInstance;
    }

    // 收取并处理IPC请求的Handler
    static class IpcHandler extends Handler {

        /**
         * Binds the handler to the given looper, here the HandlerThread's, so all IPC work runs on
         * that dedicated thread.
         */
        public IpcHandler(Looper looper) {
            super(looper);
        }

        /**
         * msg.arg1 carries the sender's lite process id, which is used to find where to send the
         * reply. msg.what selects the operation and is copied into the reply's what so the sender
         * can match it. The code groups are: 1 resets memory, 4097-4101 favorites, 8193-8195
         * invalids, 12289-12292 mini app infos, 16385-16388 recent use, and 20481-20483 mappings.
         */
        @Override
        public void handleMessage(Message msg) {
            LiteProcess liteProcess = LiteProcessApi.findProcessByLpid(msg.arg1);
            // With no known process there is nowhere to reply, so the request is dropped without
            // touching the cache.
            if (liteProcess == null) {
                H5Log.e(getClass().getName(), "findProcessByLpid return null!");
                return;
            }
            try {
                switch (msg.what) {
                    // reset memory cache, no reply
                    case 1:
                        Bundle resetBundle = msg.getData();
                        // A missing key reads as false. This code sends no reply, so the sender
                        // gets no signal when the reset is done.
                        boolean forceRpcQuery = resetBundle.getBoolean("forceRpcQuery", false);
                        getInstance().resetMemory(forceRpcQuery);
                        break;
                    // favorites
                    case 4097: {
                        Bundle getBundle = msg.getData();
                        String appId = getBundle.getString("app_id");
                        String scene = getBundle.getString("scene", "");
                        // favorite is null when appId is empty, no entry matches, or the lookup
                        // threw; the reply then holds null under favorite_model.
                        FavoriteModel favorite = getInstance().getFavorite(appId, scene);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 4097;
                        Bundle replyBundle = new Bundle();
                        replyBundle.putParcelable("favorite_model", favorite);
                        replyMsg.setData(replyBundle);
                        // The reply goes to the requesting lite process's reply target under the
                        // same "FavoriteCache" key used at registration.
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 4098: {
                        Bundle getBundle = msg.getData();
                        String scene = getBundle.getString("scene", "");
                        // getAllFavorites builds a new ArrayList on every path, so the raw cast
                        // below holds; the list can be empty but is never null.
                        List<FavoriteModel> getList = getInstance().getAllFavorites(scene);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 4098;
                        Bundle replyBundle = new Bundle();
                        replyBundle.putParcelableArrayList("get_all_list", (ArrayList) getList);
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 4099: {
                        Bundle addBundle = msg.getData();
                        // The class loader must be set before FavoriteModel parcelables are read
                        // from this Bundle, so unparcelling can find the model class.
                        addBundle.setClassLoader(FavoriteModel.class.getClassLoader());
                        List addList = addBundle.getParcelableArrayList("add_list");
                        String scene = addBundle.getString("scene", "");
                        Bundle replyBundle = new Bundle();
                        // Only the first element's type is checked. A missing or empty list
                        // answers success=false without calling the cache. For example, add_list
                        // [X, Y] with X a FavoriteModel is passed whole to addFavorites.
                        if (addList != null && addList.size() != 0 && addList.get(0) instanceof FavoriteModel) {
                            replyBundle.putBoolean("success", getInstance().addFavorites(addList, scene));
                        } else {
                            replyBundle.putBoolean("success", false);
                        }
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 4099;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 4100: {
                        Bundle removeBundle = msg.getData();
                        // The appIds arrive as a plain string list, so no class loader is needed.
                        List removeList = removeBundle.getStringArrayList("remove_list");
                        String scene = removeBundle.getString("scene", "");
                        Bundle replyBundle = new Bundle();
                        if (removeList != null && removeList.size() != 0 && removeList.get(0) instanceof String) {
                            replyBundle.putBoolean("success", getInstance().removeFavorites(removeList, scene));
                        } else {
                            replyBundle.putBoolean("success", false);
                        }
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 4100;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    // ignored, no reply
                    case 4101:
                        // Code 4101 is accepted but does nothing and sends no reply. Unknown codes
                        // differ: they reach default and get an empty reply.
                        break;
                    // invalids
                    case 8193: {
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 8193;
                        Bundle replyBundle = new Bundle();
                        // getAllInvalids returns an ArrayList on every path, possibly empty, which
                        // the cast below relies on.
                        List<LocalInvalidModel> getInvalids = getInstance().getAllInvalids();
                        replyBundle.putParcelableArrayList("get_invalids", (ArrayList) getInvalids);
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 8194: {
                        Bundle addBundle = msg.getData();
                        // Set so LocalInvalidModel parcelables can be read; without it their class
                        // may not be found while unparcelling.
                        addBundle.setClassLoader(LocalInvalidModel.class.getClassLoader());
                        List addList = addBundle.getParcelableArrayList("add_list");
                        Bundle replyBundle = new Bundle();
                        // As with favorites, only the first element is type-checked before the
                        // list is appended through addInvalids.
                        if (addList != null && addList.size() != 0 && addList.get(0) instanceof LocalInvalidModel) {
                            replyBundle.putBoolean("success", getInstance().addInvalids(addList));
                        } else {
                            replyBundle.putBoolean("success", false);
                        }
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 8194;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 8195: {
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 8195;
                        Bundle replyBundle = new Bundle();
                        // Replaces the stored invalid list with an empty one; success is false if
                        // that write returned false or threw.
                        boolean result = getInstance().cleanAllInvalids();
                        replyBundle.putBoolean("success", result);
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }

                    // mini app infos
                    case 12289: {
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 12289;
                        Bundle replyBundle = new Bundle();
                        Map<String, MiniAppInfoModel> getMap = getInstance().queryMiniAppInfos();
                        // Sent as a Serializable HashMap rather than parcelables. If the returned
                        // map is not a HashMap, the cast throws and the catch below sends an empty
                        // Bundle.
                        replyBundle.putSerializable("mini_app_infos", (HashMap) getMap);
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;

                    }
                    case 12290:
                    case 12291:
                    // Three codes share one block and the same mini_app_infos checks: 12290 adds,
                    // 12291 deletes and 12292 updates.
                    case 12292: {
                        Bundle msgBundle = msg.getData();
                        msgBundle.setClassLoader(MiniAppInfoModel.class.getClassLoader());
                        List msgList = msgBundle.getParcelableArrayList("mini_app_infos");
                        Bundle replyBundle = new Bundle();
                        if (msgList != null && msgList.size() != 0 && msgList.get(0) instanceof MiniAppInfoModel) {
                            boolean result = false;
                            if (msg.what == 12290) {
                                result = getInstance().addMiniAppInfos(msgList);
                            } else if (msg.what == 12291) {
                                result = getInstance().deleteMiniAppInfos(msgList);
                            } else if (msg.what == 12292) {
                                result = getInstance().updateMiniAppInfos(msgList);
                            }
                            replyBundle.putBoolean("success", result);
                        } else {
                            replyBundle.putBoolean("success", false);
                        }
                        Message replyMsg = Message.obtain();
                        // Copies whichever of the three codes came in, since this block serves all
                        // of them.
                        replyMsg.what = msg.what;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;

                    }
                    // recently used mini apps
                    case 16385: {
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 16385;
                        Bundle replyBundle = new Bundle();
                        // The user id comes from this process's own H5Utils.getUserId(), not from
                        // the request, so the answer is for whichever user is current here.
                        List<RecentUsedReportModel> getList = getInstance().queryReportStorage(H5Utils.getUserId());
                        replyBundle.putParcelableArrayList("list", (ArrayList) getList);
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;

                    }
                    case 16386: {
                        Bundle msgBundle = msg.getData();
                        msgBundle.setClassLoader(RecentUsedReportModel.class.getClassLoader());
                        ArrayList<RecentUsedReportModel> msgList = msgBundle.getParcelableArrayList("list");
                        // A missing list arrives as null, which updateReportStorage refuses with
                        // false; an empty list is passed on and accepted.
                        boolean result = getInstance().updateReportStorage(H5Utils.getUserId(), msgList);
                        Bundle replyBundle = new Bundle();
                        replyBundle.putBoolean("success", result);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = msg.what;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;

                    }
                    case 16387: {
                        Message replyMsg = Message.obtain();
                        replyMsg.what = 16387;
                        Bundle replyBundle = new Bundle();
                        // Same user rule as 16385, but returns the recent-use samples instead of
                        // the reports.
                        List<RecentUsedSampleModel> getList =
                                getInstance().queryRecentUsedMiniApps(H5Utils.getUserId());
                        replyBundle.putParcelableArrayList("list", (ArrayList) getList);
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;

                    }
                    case 16388: {
                        Bundle msgBundle = msg.getData();
                        msgBundle.setClassLoader(RecentUsedSampleModel.class.getClassLoader());
                        ArrayList<RecentUsedSampleModel> msgList = msgBundle.getParcelableArrayList("list");
                        // As with 16386, a null list is refused and an empty list is accepted.
                        boolean result = getInstance().updateRecentUsedMiniApps(H5Utils.getUserId(), msgList);
                        Bundle replyBundle = new Bundle();
                        replyBundle.putBoolean("success", result);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = msg.what;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;

                    }

                    // bizId-appId mapping
                    case 20481: {
                        Bundle msgBundle = msg.getData();
                        // A null or empty bizType makes queryMapping return an empty list, which
                        // is still sent back.
                        String bizType = msgBundle.getString("bizType");
                        List<BizIdAppIdMappingModel> mappingModelList = getInstance().queryMapping(bizType);
                        Bundle replyBundle = new Bundle();
                        replyBundle.putParcelableArrayList("list", (ArrayList) mappingModelList);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = msg.what;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 20482: {
                        Bundle msgBundle = msg.getData();
                        msgBundle.setClassLoader(BizIdAppIdMappingModel.class.getClassLoader());
                        String bizType = msgBundle.getString("bizType");
                        ArrayList<BizIdAppIdMappingModel> mappingModelList = msgBundle.getParcelableArrayList("list");
                        // updateMapping answers false for an empty bizType or for a null or empty
                        // list.
                        boolean result = getInstance().updateMapping(bizType, mappingModelList);
                        Bundle replyBundle = new Bundle();
                        replyBundle.putBoolean("success", result);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = msg.what;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    case 20483: {
                        Bundle msgBundle = msg.getData();
                        msgBundle.setClassLoader(BizIdAppIdMappingModel.class.getClassLoader());
                        String bizType = msgBundle.getString("bizType");
                        ArrayList<BizIdAppIdMappingModel> mappingModelList = msgBundle.getParcelableArrayList("list");
                        // deleteMapping applies the same checks as updateMapping before removing
                        // the given entries for bizType.
                        boolean result = getInstance().deleteMapping(bizType, mappingModelList);
                        Bundle replyBundle = new Bundle();
                        replyBundle.putBoolean("success", result);
                        Message replyMsg = Message.obtain();
                        replyMsg.what = msg.what;
                        replyMsg.setData(replyBundle);
                        IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", replyMsg);
                        break;
                    }
                    default:
                        // Throwing sends unknown codes to the catch below, so they still get an
                        // empty reply instead of being dropped.
                        throw new Exception("unrecognized msg.what!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e(getClass().getName(), e.toString());
                // Any failure inside a case, such as a failed cast, is answered with the request's
                // code and an empty Bundle, so the sender finds none of the usual keys such as
                // success or list.
                Message rspMsg = Message.obtain();
                rspMsg.what = msg.what;
                rspMsg.setData(new Bundle());
                IpcMsgServer.reply(liteProcess.getReplyTo(), "FavoriteCache", rspMsg);
            }
        }
    }

    /**
     * Scans the scene's full list in order and returns the first entry whose appId equals the
     * given one. It holds the lock and then calls getAllFavorites, which locks again; the
     * reentrant lock allows this, and each finally releases one hold. Example: appId "a" with the
     * list [b, a] returns the second entry, and with [b] it returns null.
     */
    @Override
    public FavoriteModel getFavorite(String appId, String scene) {
        if (TextUtils.isEmpty(appId)) {
            H5Log.e(getClass().getName(), "invalid appId!");
            return null;
        }

        try {
            mLock.lock();
            List<FavoriteModel> favoriteList = getAllFavorites(scene);
            for (FavoriteModel favorite : favoriteList) {
                if (appId.equals(favorite.appId)) {
                    return favorite;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
            return null;
        } finally {
            mLock.unlock();
        }
        // Reached when the scan finds no match, including when the list is empty.
        return null;
    }

    /**
     * Reads the favorites for the current user and scene into a new list, so callers can change
     * the returned list without changing the one readFavorites gave. A null read or any exception
     * yields an empty list, never null.
     */
    @Override
    public List<FavoriteModel> getAllFavorites(String scene) {
        try {
            mLock.lock();
            List<FavoriteModel> full = new ArrayList<>();
            // The user id is fetched on every call, so after a user switch a later call reads the
            // new user's data.
            final String userId = H5Utils.getUserId();
            List<FavoriteModel> local = LocalCacheManager.getInstance().readFavorites( userId,  scene);
            if (local != null) {
                full.addAll(local);
            }
            return full;
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
            return new ArrayList<>();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Merges by appId: entries whose appId is already stored are skipped, the rest go ahead of the
     * stored ones, and the whole list is written back. Example: stored [A, B] plus [B, C] writes
     * [C, A, B]. Duplicates inside addList itself are kept, so [C, C] on [A] writes [C, C, A].
     * Returns false for empty input, a failed read, a null appId in addList while the store holds
     * entries, or a failed write.
     */
    @Override
    public boolean addFavorites(List<FavoriteModel> addList, String scene) {
        if (addList == null || addList.size() == 0) {
            H5Log.e(getClass().getName(), "addList invalid!");
            return false;
        }
        try {
            mLock.lock();
            final String userId = H5Utils.getUserId();
            List<FavoriteModel> local = LocalCacheManager.getInstance().readFavorites( userId,  scene);
            // Unlike getAllFavorites, a null read counts as failure here, so nothing is written
            // over a store that could not be read.
            if (local == null) {
                H5Log.e(getClass().getName(), "getFavorite local cache list failed!");
                return false;
            }

            // Works on a copy so entries can be removed while the loop walks the original addList.
            List<FavoriteModel> finalAdd = new ArrayList<>(addList);
            for (FavoriteModel addModel : addList) {
                for (FavoriteModel localModel : local) {
                    if (addModel.appId.equals(localModel.appId)) {
                        // remove(Object) drops the first entry equal to addModel, and the break
                        // ends the inner loop at the first stored match.
                        finalAdd.remove(addModel);
                        H5Log.w(getClass().getName(), "addModel is already exist,appId:" + addModel.appId);
                        break;
                    }
                }
            }

            // New entries come first, so freshly added favorites lead the written list.
            List<FavoriteModel> remoteMerged = new ArrayList<>();
            remoteMerged.addAll(finalAdd);
            remoteMerged.addAll(local);

            return LocalCacheManager.getInstance().writeFavorites(userId, remoteMerged, scene);
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Drops every stored entry whose appId appears in appIds, including repeats. Ids that are not
     * stored are ignored, and the list is written back even if nothing changed. Example: stored
     * [A, B, A] and appIds [A, C] write [B]. A null id throws inside the loop when the store holds
     * entries, which gives false.
     */
    @Override
    public boolean removeFavorites(List<String> appIds, String scene) {
        if (appIds == null || appIds.size() == 0) {
            H5Log.e(getClass().getName(), "removeAppIds invalid!");
            return false;
        }
        try {
            mLock.lock();
            final String userId = H5Utils.getUserId();
            List<FavoriteModel> local = LocalCacheManager.getInstance().readFavorites( userId,  scene);
            if (local == null) {
                H5Log.e(getClass().getName(), "getFavorite local cache list failed!");
                return false;
            }

            // Removes from a copy while iterating the original list, which avoids a
            // ConcurrentModificationException.
            List<FavoriteModel> finalLocal = new ArrayList<>(local);
            for (String appId : appIds) {
                for (FavoriteModel favoriteModel : local) {
                    if (appId.equals(favoriteModel.appId)) {
                        finalLocal.remove(favoriteModel);
                    }
                }
            }

            return LocalCacheManager.getInstance().writeFavorites(userId, finalLocal, scene);
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same pattern as getAllFavorites but without a scene: a new list for the current user, empty
     * on a null read or any exception.
     */
    @Override
    public List<LocalInvalidModel> getAllInvalids() {
        try {
            mLock.lock();
            List<LocalInvalidModel> full = new ArrayList<>();
            final String userId = H5Utils.getUserId();
            List<LocalInvalidModel> local = LocalCacheManager.getInstance().readInvalids(userId);
            if (local != null) {
                full.addAll(local);
            }
            return full;
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
            return new ArrayList<>();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Appends addList after the stored entries with no duplicate check, unlike addFavorites.
     * Example: stored [X] plus [X, Y] writes [X, X, Y]. A null read returns false without writing.
     */
    @Override
    public boolean addInvalids(List<LocalInvalidModel> addList) {
        if (addList == null || addList.size() == 0) {
            H5Log.e(getClass().getName(), "addList invalid!");
            return false;
        }
        try {
            mLock.lock();
            final String userId = H5Utils.getUserId();
            List<LocalInvalidModel> local = LocalCacheManager.getInstance().readInvalids( userId);
            if (local == null) {
                H5Log.e(getClass().getName(), "get local invalid list failed!");
                return false;
            }

            List<LocalInvalidModel> merged = new ArrayList<>();
            merged.addAll(local);
            merged.addAll(addList);
            return LocalCacheManager.getInstance().writeInvalids( userId,merged);
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Clears the current user's invalids by writing an empty list. The result is the write's own
     * return value, or false if it threw.
     */
    @Override
    public boolean cleanAllInvalids() {
        boolean result = false;
        try {
            mLock.lock();
            final String userId = H5Utils.getUserId();
            result = LocalCacheManager.getInstance().writeInvalids( userId,new ArrayList<LocalInvalidModel>());
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.getMessage());
        } finally {
            mLock.unlock();
        }
        return result;
    }

    /**
     * Asks the favorites manager and then the recent-use manager to drop their in-memory data,
     * under the lock so no other cache call runs in between. Only LocalCacheManager receives
     * forceRpcQuery. Exceptions are caught and ignored, so if the first call throws, the second is
     * skipped and the caller is not told.
     */
    @Override
    public void resetMemory(boolean forceRpcQuery) {
        try {
            mLock.lock();
            //通知收藏缓存清除内存缓存
            LocalCacheManager.getInstance().resetMemory(forceRpcQuery);
             //通知最近使用缓存清除内存缓存
            LocalRecentUseMiniAppCacheManager.getInstance().resetMemory();
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }
    }

    /**
     * Returns whatever map LocalMiniAppInfoCacheManager.query gives, or a new empty HashMap if it
     * throws.
     */
    @Override
    public Map<String, MiniAppInfoModel> queryMiniAppInfos() {
        try {
            mLock.lock();
            return LocalMiniAppInfoCacheManager.getInstance().query();
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return new HashMap<>();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Passes the whole list with WriteAction.ADD. A null or empty list is refused with false
     * before the lock is taken.
     */
    @Override
    public boolean addMiniAppInfos(List<MiniAppInfoModel> miniApps) {
        if (miniApps == null || miniApps.size() == 0) {
            H5Log.e(getClass().getName(), "add infos is invalid!");
            return false;
        }
        try {
            mLock.lock();
            return LocalMiniAppInfoCacheManager.getInstance().update(MiniAppInfoDBHelper.WriteAction.ADD, miniApps);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same checks as addMiniAppInfos, but the list is written with WriteAction.DELETE.
     */
    @Override
    public boolean deleteMiniAppInfos(List<MiniAppInfoModel> miniApps) {
        if (miniApps == null || miniApps.size() == 0) {
            H5Log.e(getClass().getName(), "delete infos is invalid!");
            return false;
        }
        try {
            mLock.lock();
            return LocalMiniAppInfoCacheManager.getInstance().update(
                    MiniAppInfoDBHelper.WriteAction.DELETE, miniApps);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same checks as addMiniAppInfos, but the list is written with WriteAction.UPDATE.
     */
    @Override
    public boolean updateMiniAppInfos(List<MiniAppInfoModel> miniApps) {
        if (miniApps == null || miniApps.size() == 0) {
            H5Log.e(getClass().getName(), "updateReportStorage infos is invalid!");
            return false;
        }
        try {
            mLock.lock();
            return LocalMiniAppInfoCacheManager.getInstance().update(MiniAppInfoDBHelper.WriteAction.UPDATE,
                    miniApps);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * An empty userId returns an empty list without taking the lock. Otherwise it reads through
     * LocalRecentUseMiniAppCacheManager, and any exception also gives an empty list.
     */
    @Override
    public List<RecentUsedReportModel> queryReportStorage(String userId) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "queryReportStorage userId is empty!");
            return new ArrayList<>();
        }
        try {
            mLock.lock();
            return LocalRecentUseMiniAppCacheManager.getInstance().queryReportStorage(userId);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return new ArrayList<>();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Needs a non-empty userId and a non-null list. An empty list is passed through, unlike
     * updateMapping, which refuses empty lists.
     */
    @Override
    public boolean updateReportStorage(String userId, List<RecentUsedReportModel> miniApps) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "updateReportStorage userId is empty!");
            return false;
        }
        if (miniApps == null) {
            H5Log.e(getClass().getName(), "updateReportStorage miniApps is null!");
            return false;
        }
        try {
            mLock.lock();
            return LocalRecentUseMiniAppCacheManager.getInstance().updateReportStorage(userId, miniApps);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same shape as queryReportStorage, but reads the user's recent-use samples.
     */
    @Override
    public List<RecentUsedSampleModel> queryRecentUsedMiniApps(String userId) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "queryRecentUsedMiniApps userId is empty!");
            return new ArrayList<>();
        }
        try {
            mLock.lock();
            return LocalRecentUseMiniAppCacheManager.getInstance().queryRecentUsedMiniApps(userId);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return new ArrayList<>();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same checks as updateReportStorage: an empty userId or a null list gives false, and an empty
     * list is handed to the manager.
     */
    @Override
    public boolean updateRecentUsedMiniApps(String userId, List<RecentUsedSampleModel> recentUsedMiniApps) {
        if (TextUtils.isEmpty(userId)) {
            H5Log.e(getClass().getName(), "updateRecentUsedMiniApps userId is empty!");
            return false;
        }
        if (recentUsedMiniApps == null) {
            H5Log.e(getClass().getName(), "updateRecentUsedMiniApps recentUsedMiniApps is null!");
            return false;
        }
        try {
            mLock.lock();
            return LocalRecentUseMiniAppCacheManager.getInstance().updateRecentUsedMiniApps( userId,  recentUsedMiniApps);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * An empty bizType returns an empty list. Otherwise it returns MiniAppCenterLocalCache's
     * result for that bizType, or an empty list on an exception.
     */
    @Override
    public List<BizIdAppIdMappingModel> queryMapping(String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            H5Log.e("FavoriteCacheImpl", "queryMapping,bizType is empty!");
            return new ArrayList<>();
        }
        try {
            mLock.lock();
            return MiniAppCenterLocalCache.getInstance().query(bizType);
        } catch (Exception e) {
            H5Log.e("FavoriteCacheImpl", e.toString());
            return new ArrayList<>();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Needs a non-empty bizType and a non-empty list, which is handed to
     * MiniAppCenterLocalCache.update for that bizType.
     */
    @Override
    public boolean updateMapping(String bizType, List<BizIdAppIdMappingModel> list) {
        if (TextUtils.isEmpty(bizType)) {
            H5Log.e("FavoriteCacheImpl", "updateMapping,bizType is empty!");
            return false;
        }
        if (list == null || list.size() == 0) {
            H5Log.e("FavoriteCacheImpl", "updateMapping,list is invalid!");
            return false;
        }
        try {
            mLock.lock();
            return MiniAppCenterLocalCache.getInstance().update(bizType, list);
        } catch (Exception e) {
            H5Log.e("FavoriteCacheImpl", e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Uses the same checks as updateMapping, then deletes the listed entries for bizType through
     * MiniAppCenterLocalCache.
     */
    @Override
    public boolean deleteMapping(String bizType, List<BizIdAppIdMappingModel> list) {
        if (TextUtils.isEmpty(bizType)) {
            H5Log.e("FavoriteCacheImpl", "deleteMapping,bizType is empty!");
            return false;
        }
        if (list == null || list.size() == 0) {
            H5Log.e("FavoriteCacheImpl", "deleteMapping,list is invalid!");
            return false;
        }
        try {
            mLock.lock();
            return MiniAppCenterLocalCache.getInstance().delete(bizType, list);
        } catch (Exception e) {
            H5Log.e("FavoriteCacheImpl", e.toString());
            return false;
        } finally {
            mLock.unlock();
        }
    }

}
