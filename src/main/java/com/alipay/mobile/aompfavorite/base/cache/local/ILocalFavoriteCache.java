package com.alipay.mobile.aompfavorite.base.cache.local;

import com.alipay.mobile.aompfavorite.model.FavoriteModel;

import java.util.List;

/**
 * Local store of a user's favourite mini apps.
 */
public interface ILocalFavoriteCache {
    List<FavoriteModel> query(String userId);

    boolean update(String userId, List<FavoriteModel> list);
}
