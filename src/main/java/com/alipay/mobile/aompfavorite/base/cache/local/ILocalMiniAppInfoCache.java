package com.alipay.mobile.aompfavorite.base.cache.local;

import com.alipay.mobile.aompfavorite.base.cache.local.db.MiniAppInfoDBHelper;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;

import java.util.List;
import java.util.Map;

/**
 * Local store of mini-app infos, keyed by app id.
 */
public interface ILocalMiniAppInfoCache {
    Map<String, MiniAppInfoModel> query();

    boolean update(MiniAppInfoDBHelper.WriteAction action, List<MiniAppInfoModel> infos);
}
