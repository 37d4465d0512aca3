package com.alipay.mobile.aompfavorite.base.cache.local;

import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;

import java.util.List;

/**
 * Local store of the biz id to app id mappings of the mini-app center, by biz type.
 */
public interface IMiniAppCenterLocalCache {
    List<BizIdAppIdMappingModel> query(String bizType);

    boolean update(String bizType, List<BizIdAppIdMappingModel> infos);

    boolean delete(String bizType, List<BizIdAppIdMappingModel> infos);
}
