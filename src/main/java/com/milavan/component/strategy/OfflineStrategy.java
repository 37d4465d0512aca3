package com.milavan.component.strategy;

import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.IOrder;

import java.util.Map;

/**
 * Answers a list from the offline store of its scene, filtered and sorted by the page's params,
 * instead of asking the gateway; a single order is still asked from the gateway.
 */
public class OfflineStrategy extends RemoteStrategy {

    private final int scence;

    public OfflineStrategy(String api, Map<String, String> params, IGetParam paramGetter, int scence) {
        super(api, params, paramGetter);
        this.scence = scence;
    }

    @Override
    public void onRefresh(IResultCallback callback) {
        hasMore = false;
        OfflineManager.getInstance().featchCards(scence, buildParams(), callback);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void onLoadMore(IResultCallback callback) {
    }

    @Override
    public void onRefreshOne(IOrder target, ICallback callback) {
        IOrder stored = target == null ? null : OfflineManager.getInstance().getOrderById(scence, target.getId());
        if (stored != null && callback != null) {
            callback.onSuccess(stored);
            return;
        }
        super.onRefreshOne(target, callback);
    }
}
