/*
 * Each interface method packs its arguments into a Bundle and sends it under an integer code. Most
 * methods then block on a latch until the reply arrives or the timeout passes. Replies come in on
 * a dedicated handler thread, which finds the latch registered for the reply's code, parks the
 * reply bundle and releases the latch. Latches and replies share only the message code as key, so
 * a reply is matched to its caller by code alone. The helpers turn a missing reply into null,
 * false or an empty list.
 */
package com.alipay.mobile.aompfavorite.base.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;

import com.alipay.mobile.aompfavorite.base.cache.local.ILocalRecentUseMiniAppCache;
import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.ipc.IpcMsgClient;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The caches as seen from a lite process: every call is sent to FavoriteCacheImpl in the main
 * process over IPC ("FavoriteCache", same message codes and bundle keys as its IpcHandler) and
 * waits for the reply. A call that gets no reply in time answers empty/false.
 */
public class FavoriteCacheStub implements IFavoriteCache, IInvalidCache, IMemoryCache, IMiniAppCenterCache, IMiniAppInfoCache, ILocalRecentUseMiniAppCache {

    private static final String TAG = "FavoriteCacheStub";
    private static final String BIZ = "FavoriteCache";
    /**
     * The longest a waited call blocks before giving up and answering empty.
     */
    private static final long TIMEOUT_MS = 3000;

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static FavoriteCacheStub sInstance;

    /**
     * Latches of calls now waiting, keyed by message code; the handler ignores a reply whose code
     * has no latch.
     */
    private final Map<Integer, CountDownLatch> mWaiting = new ConcurrentHashMap<Integer, CountDownLatch>();
    /**
     * Reply bundles parked by the handler until the waiting caller removes them.
     */
    private final Map<Integer, Bundle> mReplies = new ConcurrentHashMap<Integer, Bundle>();

    private FavoriteCacheStub() {
        // A thread of its own receives replies even while a caller's thread, including the main
        // thread, blocks in await.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        IpcMsgClient.registerRspBizHandler(BIZ, new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what carries the request code back, which is how a reply finds its waiter.
                CountDownLatch latch = mWaiting.get(msg.what);
                if (latch != null) {
                    // A reply without data is stored as an empty bundle, so the caller still sees
                    // a reply rather than the null of a timeout; success() then reads false.
                    mReplies.put(msg.what, msg.getData() == null ? new Bundle() : msg.getData());
                    // The reply is stored before countDown, so the woken caller finds it.
                    latch.countDown();
                }
            }
        });
    }

    public static synchronized FavoriteCacheStub getInstance() {
        if (sInstance == null) {
            sInstance = new FavoriteCacheStub();
        }
        return sInstance;
    }

    /** Sends one request and waits for its reply; null when none came. Calls of one code run one at a time. */
    private Bundle call(int what, Bundle data, boolean waitReply) {
        Message msg = Message.obtain();
        msg.what = what;
        // arg1 identifies the sending lite process to the receiver.
        msg.arg1 = LiteProcessApi.getLpid();
        msg.setData(data == null ? new Bundle() : data);
        // Codes sent without waiting return null at once and never touch the latch maps.
        if (!waitReply) {
            IpcMsgClient.send(BIZ, msg);
            return null;
        }
        // Holding the instance lock through the wait makes every waited call, of any code, run one
        // after another.
        synchronized (this) {
            CountDownLatch latch = new CountDownLatch(1);
            // The latch is registered before sending, so a fast reply cannot arrive before there
            // is a waiter.
            mWaiting.put(what, latch);
            // A stale reply left under this code is dropped so it cannot pass for this call's
            // answer.
            mReplies.remove(what);
            try {
                IpcMsgClient.send(BIZ, msg);
                // await returns false on timeout, and callers treat the null like a failed call.
                if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    H5Log.w(TAG, "no reply for " + what);
                    return null;
                }
                return mReplies.remove(what);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers further up can still see it.
                Thread.currentThread().interrupt();
                return null;
            } finally {
                // The latch is removed on every path, so a reply arriving after a timeout finds no
                // waiter and is discarded.
                mWaiting.remove(what);
            }
        }
    }

    private boolean success(Bundle reply) {
        // No reply, or a reply without "success", counts as failure.
        return reply != null && reply.getBoolean("success", false);
    }

    private <T extends Parcelable> List<T> list(Bundle reply, String key, Class<T> type) {
        if (reply == null) {
            return new ArrayList<T>();
        }
        // The model type's loader is set so its Parcelables can be recreated when the list is
        // read.
        reply.setClassLoader(type.getClassLoader());
        ArrayList<T> list = reply.getParcelableArrayList(key);
        // A missing list becomes an empty one, so these methods never return null.
        return list == null ? new ArrayList<T>() : list;
    }

    private static <T extends Parcelable> ArrayList<T> arrayList(List<T> list) {
        // Bundles take Parcelable lists only as ArrayList, hence the copy; null stays null.
        return list == null ? null : new ArrayList<T>(list);
    }

    @Override
    public FavoriteModel getFavorite(String userId, String appId) {
        Bundle data = new Bundle();
        data.putString("app_id", userId);
        data.putString("scene", appId);
        Bundle reply = call(4097, data, true);
        // A timeout gives null, the same as no stored favourite.
        if (reply == null) {
            return null;
        }
        reply.setClassLoader(FavoriteModel.class.getClassLoader());
        return reply.getParcelable("favorite_model");
    }

    @Override
    public List<FavoriteModel> getAllFavorites(String userId) {
        Bundle data = new Bundle();
        data.putString("scene", userId);
        return list(call(4098, data, true), "get_all_list", FavoriteModel.class);
    }

    @Override
    public boolean addFavorites(List<FavoriteModel> list, String scene) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("add_list", arrayList(list));
        data.putString("scene", scene);
        return success(call(4099, data, true));
    }

    @Override
    public boolean removeFavorites(List<String> list, String scene) {
        Bundle data = new Bundle();
        data.putStringArrayList("remove_list", list == null ? null : new ArrayList<String>(list));
        data.putString("scene", scene);
        return success(call(4100, data, true));
    }

    @Override
    public List<LocalInvalidModel> getAllInvalids() {
        return list(call(8193, null, true), "get_invalids", LocalInvalidModel.class);
    }

    @Override
    public boolean addInvalids(List<LocalInvalidModel> list) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("add_list", arrayList(list));
        return success(call(8194, data, true));
    }

    @Override
    public boolean cleanAllInvalids() {
        return success(call(8195, null, true));
    }

    @Override
    public void resetMemory(boolean isLoadedFromRpc) {
        Bundle data = new Bundle();
        data.putBoolean("forceRpcQuery", isLoadedFromRpc);
        // Sent without waiting, so resetMemory returns at once and cannot learn whether the reset
        // happened.
        call(1, data, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, MiniAppInfoModel> queryMiniAppInfos() {
        Bundle reply = call(12289, null, true);
        if (reply == null) {
            return new HashMap<String, MiniAppInfoModel>();
        }
        reply.setClassLoader(MiniAppInfoModel.class.getClassLoader());
        // The whole map travels as one Serializable value, read with the model class's loader set.
        Map<String, MiniAppInfoModel> map = (Map<String, MiniAppInfoModel>) reply.getSerializable("mini_app_infos");
        return map == null ? new HashMap<String, MiniAppInfoModel>() : map;
    }

    /**
     * Add, delete and update differ only by code; all send the models under "mini_app_infos".
     */
    private boolean writeMiniAppInfos(int what, List<MiniAppInfoModel> models) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("mini_app_infos", arrayList(models));
        return success(call(what, data, true));
    }

    @Override
    public boolean addMiniAppInfos(List<MiniAppInfoModel> models) {
        return writeMiniAppInfos(12290, models);
    }

    @Override
    public boolean deleteMiniAppInfos(List<MiniAppInfoModel> models) {
        return writeMiniAppInfos(12291, models);
    }

    @Override
    public boolean updateMiniAppInfos(List<MiniAppInfoModel> models) {
        return writeMiniAppInfos(12292, models);
    }

    @Override
    public List<RecentUsedReportModel> queryReportStorage(String userId) {
        return list(call(16385, null, true), "list", RecentUsedReportModel.class);
    }

    @Override
    public boolean updateReportStorage(String userId, List<RecentUsedReportModel> list) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("list", arrayList(list));
        return success(call(16386, data, true));
    }

    @Override
    public List<RecentUsedSampleModel> queryRecentUsedMiniApps(String userId) {
        return list(call(16387, null, true), "list", RecentUsedSampleModel.class);
    }

    @Override
    public boolean updateRecentUsedMiniApps(String userId, List<RecentUsedSampleModel> list) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("list", arrayList(list));
        return success(call(16388, data, true));
    }

    @Override
    public List<BizIdAppIdMappingModel> queryMapping(String userId) {
        Bundle data = new Bundle();
        data.putString("bizType", userId);
        return list(call(20481, data, true), "list", BizIdAppIdMappingModel.class);
    }

    @Override
    public boolean updateMapping(String userId, List<BizIdAppIdMappingModel> list) {
        Bundle data = new Bundle();
        data.putString("bizType", userId);
        data.putParcelableArrayList("list", arrayList(list));
        // Like every waited call here, a timeout reads as false, the same as a refusal.
        return success(call(20482, data, true));
    }

    @Override
    public boolean deleteMapping(String userId, List<BizIdAppIdMappingModel> list) {
        Bundle data = new Bundle();
        data.putString("bizType", userId);
        data.putParcelableArrayList("list", arrayList(list));
        return success(call(20483, data, true));
    }
}
