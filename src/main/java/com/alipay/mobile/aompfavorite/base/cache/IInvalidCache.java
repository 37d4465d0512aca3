package com.alipay.mobile.aompfavorite.base.cache;

import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;

import java.util.List;

/**
 * Favourite changes made locally and not yet synced to the server.
 */
public interface IInvalidCache {
    List<LocalInvalidModel> getAllInvalids();

    boolean addInvalids(List<LocalInvalidModel> list);

    boolean cleanAllInvalids();
}
