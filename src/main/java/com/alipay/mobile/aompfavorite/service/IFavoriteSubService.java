package com.alipay.mobile.aompfavorite.service;

import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;

/**
 * A favourite service that turns a plugin request into a response.
 *
 * @param <Q> request
 * @param <P> result
 */
public interface IFavoriteSubService<Q, P> {
    FavoriteResponse<P> onHandleRequest(FavoriteRequest<Q> request);
}
