/*
 * Declares a per-user cache of favourite mini apps, read one at a time or whole and changed in
 * batches tagged by scene.
 */
package com.alipay.mobile.aompfavorite.base.cache;

import com.alipay.mobile.aompfavorite.model.FavoriteModel;

import java.util.List;

/**
 * The favourite mini apps of a user.
 */
public interface IFavoriteCache {
    FavoriteModel getFavorite(String userId, String appId);

    List<FavoriteModel> getAllFavorites(String userId);

    boolean addFavorites(List<FavoriteModel> list, String scene);

    boolean removeFavorites(List<String> list, String scene);
}
