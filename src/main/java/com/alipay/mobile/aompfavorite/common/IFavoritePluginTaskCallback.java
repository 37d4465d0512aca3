package com.alipay.mobile.aompfavorite.common;

/**
 * Receives the response of a favourite plugin task together with the request that produced it.
 *
 * @param <Q> request
 * @param <P> result
 */
public interface IFavoritePluginTaskCallback<Q, P> {
    void onFavoriteResponseCallback(FavoriteRequest<Q> request, FavoriteResponse<P> response);
}
