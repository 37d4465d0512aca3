package com.alipay.mobile.aompfavorite.base.cache.local;

import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;

import java.util.List;

/**
 * Local store of a user's favourite changes not yet synced to the server.
 */
public interface ILocalInvalidCache {
    List<LocalInvalidModel> query(String userId);

    boolean update(String userId, List<LocalInvalidModel> list);
}
