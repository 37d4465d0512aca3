package com.alipay.mobile.aompfavorite.base.cache.local;

import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;

import java.util.List;

/**
 * Local store of a user's recently used mini apps and of the use reports waiting to be sent.
 */
public interface ILocalRecentUseMiniAppCache {
    List<RecentUsedReportModel> queryReportStorage(String userId);

    boolean updateReportStorage(String userId, List<RecentUsedReportModel> list);

    List<RecentUsedSampleModel> queryRecentUsedMiniApps(String userId);

    boolean updateRecentUsedMiniApps(String userId, List<RecentUsedSampleModel> list);
}
