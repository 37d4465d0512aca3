/*
 * Declares a mini-app info cache that is read back whole as one map and changed through list-based
 * add, delete and update batches.
 */
package com.alipay.mobile.aompfavorite.base.cache;

import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;

import java.util.List;
import java.util.Map;

/**
 * Mini-app infos, keyed by app id.
 */
public interface IMiniAppInfoCache {
    Map<String, MiniAppInfoModel> queryMiniAppInfos();

    boolean addMiniAppInfos(List<MiniAppInfoModel> models);

    boolean deleteMiniAppInfos(List<MiniAppInfoModel> models);

    boolean updateMiniAppInfos(List<MiniAppInfoModel> models);
}
