/*
 * Drives the favourites cache for a signed-in user through FavoriteCacheManager and
 * LocalCacheManager, where H5Utils.signIn chooses whose data is read and written. Each test signs
 * in its own user id so favourites stored by one test never show up in another, and signOut clears
 * the user after each test. The last test registers an RPC service in the micro-application
 * context whose proxy keeps a server-side list of app ids. The proxy drops ids named in
 * CANCEL_KEEP updates and answers queries from that list. It is unregistered in finally.
 */
package com.alipay.mobile.aompfavorite.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.aompfavorite.base.cache.local.LocalCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.api.MiniAppKeepRpcService;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepAggregateUpdateRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepUpdatePB;
import com.alipay.mobile.aompfavorite.base.rpc.result.BaseRpcResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppKeepInfoPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppKeepQueryResultPB;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A signed-in user's favourite mini apps: adding one stores it, the list returns it, removing it drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteAddListRemoveTest {

    @After
    public void signOut() {
        // A null user after each test, so no test inherits the signed-in user of the previous one.
        H5Utils.signIn(null);
    }

    @Test
    public void favouriteIsStoredListedAndRemoved() {
        // A user id not used elsewhere in this class, so the list starts out empty for this test.
        H5Utils.signIn("2088000000000001");
        FavoriteCacheManager cache = FavoriteCacheManager.getInstance();
        FavoriteModel app = new FavoriteModel();
        app.appId = "2021000000000001";
        app.appName = "Parcel lockers";

        // "a5.1" is the biz key; add, list and remove all pass the same key, so they work on the
        // same list.
        assertTrue(cache.addFavorites(Collections.singletonList(app), "a5.1"));
        List<FavoriteModel> all = cache.getAllFavorites("a5.1");
        assertEquals(1, all.size());
        assertEquals("Parcel lockers", all.get(0).appName);

        // Removal takes app ids, not models; afterwards the same list must be empty.
        assertTrue(cache.removeFavorites(Collections.singletonList(app.appId), "a5.1"));
        assertTrue(cache.getAllFavorites("a5.1").isEmpty());
    }

    @Test
    public void readListIsNotClearedByALaterWrite() {
        H5Utils.signIn("2088000000000002");
        FavoriteModel app = new FavoriteModel();
        app.appId = "2021000000000001";
        LocalCacheManager manager = LocalCacheManager.getInstance();
        // Writes one favourite straight into the local cache, bypassing FavoriteCacheManager.
        assertTrue(manager.writeFavorites(H5Utils.getUserId(), Collections.singletonList(app), "a5.1"));

        // Read while the cache holds one entry.
        List<FavoriteModel> read = manager.readFavorites(H5Utils.getUserId(), "a5.1");
        // Overwrites the cache with an empty list. The next assertion checks that the list
        // returned earlier still has its entry, so readFavorites cannot hand back a list that a
        // later write empties.
        assertTrue(manager.writeFavorites(H5Utils.getUserId(), Collections.<FavoriteModel>emptyList(), "a5.1"));
        assertEquals(1, read.size());
    }

    @Test
    public void removalStoredBeforeAForcedRefreshIsUploadedFirst() {
        H5Utils.signIn("2088000000000004");
        // Mutable because the sync handler removes ids from it. Before the sync the server lists
        // both apps.
        List<String> server = new ArrayList<>(Arrays.asList("2021000000000001", "2021000000000002"));
        registerRpc(server);
        try {
            LocalCacheManager manager = LocalCacheManager.getInstance();
            LocalInvalidModel removal = new LocalInvalidModel();
            removal.type = LocalInvalidModel.InvalidType.REMOVE;
            removal.appId = "2021000000000002";
            // Stores a pending REMOVE for app ...0002 locally; nothing has been sent to the server
            // yet.
            assertTrue(manager.writeInvalids(H5Utils.getUserId(), Collections.singletonList(removal)));
            // resetMemory(true) drops the in-memory copy so the next read goes to the server. The
            // test expects the stored removal to be uploaded before that query.
            manager.resetMemory(true);

            List<FavoriteModel> read = manager.readFavorites(H5Utils.getUserId(), "a5.1");
            // Two ids before and one after: the upload's CANCEL_KEEP removed ...0002, and only
            // then did the query list what remained.
            assertEquals(1, read.size());
            assertEquals("2021000000000001", read.get(0).appId);
        } finally {
            // Clears the registered RpcService so later tests do not reach this server list.
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .registerService(RpcService.class.getName(), null);
        }
    }

    /** A favourites server keeping the given app ids: the sync applies removals, the query lists them. */
    private static void registerRpc(final List<String> server) {
        // One dynamic proxy implements MiniAppKeepRpcService, dispatching on the method name; any
        // method not named below gets null.
        final MiniAppKeepRpcService keep = (MiniAppKeepRpcService) Proxy.newProxyInstance(
                MiniAppKeepRpcService.class.getClassLoader(), new Class[]{MiniAppKeepRpcService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("aggregateKeepUpdateOperationV1")) {
                        // Only CANCEL_KEEP updates change the list; other actions leave it
                        // unchanged and the call still answers success.
                        for (MiniAppKeepUpdatePB update : ((MiniAppKeepAggregateUpdateRpcRequestPB) args[0]).updateList) {
                            if ("CANCEL_KEEP".equals(update.action)) {
                                server.remove(update.appId);
                            }
                        }
                        BaseRpcResultPB res = new BaseRpcResultPB();
                        res.success = true;
                        return res;
                    }
                    if (method.getName().equals("queryKeepV1")) {
                        // Built from the list at call time, so the answer reflects every removal
                        // synced before it.
                        MiniAppKeepQueryResultPB res = new MiniAppKeepQueryResultPB();
                        res.success = true;
                        res.keepMiniAppInfoResultList = new ArrayList<>();
                        for (String appId : server) {
                            MiniAppKeepInfoPB info = new MiniAppKeepInfoPB();
                            info.appId = appId;
                            res.keepMiniAppInfoResultList.add(info);
                        }
                        return res;
                    }
                    return null;
                });
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                RpcService.class.getName(), new RpcService() {
                    @Override
                    public <T> T getRpcProxy(Class<T> clazz) {
                        // The foreground and background proxies are the same object, so whichever
                        // one the cache code asks for reaches the same server list.
                        return clazz.cast(keep);
                    }

                    @Override
                    public <T> T getBgRpcProxy(Class<T> clazz) {
                        return clazz.cast(keep);
                    }

                    @Override
                    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
                        // A new context for each call; no state is shared between calls.
                        return new RpcInvokeContext();
                    }
                });
    }
}
