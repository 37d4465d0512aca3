/*
 * Uploads locally recorded invalid entries to the server ahead of a write; the write services call
 * uploadLocalInvalids before their own RPC. Entries are read from FavoriteCacheManager, sent
 * through FavoriteRpc.syncLocalInvalids, and cleared from the cache only after the server reports
 * success.
 */
package com.alipay.mobile.aompfavorite.service;

import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.List;

/**
 * 写Service基类，抽取了同步localInvalids的动作(写操作的前置会先同步下localInvalids)
 *
 */
public abstract class AbsFavoriteWriteService extends AbsFavoriteLockedService {
    //上传本地invalids数据
    protected void uploadLocalInvalids(String bizType) {

        List<LocalInvalidModel> local_invalids = FavoriteCacheManager.getInstance().getAllInvalids();
        // With nothing pending, no RPC is sent.
        if (local_invalids == null || (local_invalids != null && local_invalids.size() <= 0)) {
            return;
        }
        boolean isFavoriteSort = false;
        // A single entry of type 2 makes the sync also carry the full cached favorites list for
        // bizType; otherwise null is passed in its place.
        for (LocalInvalidModel localInvalidModel : local_invalids) {
            if (localInvalidModel.type == 2) {
                isFavoriteSort = true;
                break;
            }
        }
        FavoriteResponse sync_invalids_response;
        if (isFavoriteSort) {
            List<FavoriteModel> all = FavoriteCacheManager.getInstance().getAllFavorites(bizType);
            sync_invalids_response = FavoriteRpc.syncLocalInvalids(local_invalids, all);
        } else {
            sync_invalids_response = FavoriteRpc.syncLocalInvalids(local_invalids, null);
        }

        // On failure the entries stay cached, so the next write uploads them again.
        if (!sync_invalids_response.success) {
            H5Log.w(getClass().getName(), "syncLocalInvalids failed!");
            return;
        }

        // A failed clear only skips the success log; the server has already accepted the entries.
        if (FavoriteCacheManager.getInstance().cleanAllInvalids()) {
            H5Log.d(getClass().getName(), "syncLocalInvalids success");
        }
    }
}
