package com.alipay.mobile.aompfavorite.base.cache;

import com.alipay.mobile.aompfavorite.model.BizIdAppIdMappingModel;

import java.util.List;

/**
 * Biz id to app id mappings of the mini-app center.
 */
public interface IMiniAppCenterCache {
    List<BizIdAppIdMappingModel> queryMapping(String userId);

    boolean updateMapping(String userId, List<BizIdAppIdMappingModel> list);

    boolean deleteMapping(String userId, List<BizIdAppIdMappingModel> list);
}
