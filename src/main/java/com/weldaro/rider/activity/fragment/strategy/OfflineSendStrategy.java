/*
 * Serves refreshes from OfflineManager when it reports scene scence usable, and otherwise falls
 * back to the remote request of BaseSendStrategy. Offline results come back as a single page with
 * hasMore false. onRefreshOne always fetches remotely through the base class and, when offline use
 * is available, writes the refreshed order back into the offline store before passing it on.
 */
package com.weldaro.rider.activity.fragment.strategy;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.Collection;
import java.util.Map;

public class OfflineSendStrategy extends BaseSendStrategy {
    public static final String TAG = "OfflineSendStrategy";

    public OfflineSendStrategy(String api, String ver, IGetParam paramGetter) {
        super(api, ver, paramGetter);
    }


    /**
     * Scene id passed to every OfflineManager call in this class.
     */
    int scence = 2;

    @Override
    public void onRefresh(final IResultCallback callback) {
        if (OfflineManager.getInstance().canUse(scence)) {
            Map<String, String> params = null;
            if (paramGetter != null) {
                // The same condition params the remote request would merge go to the offline
                // fetch; null when there is no getter.
                params = paramGetter.getParams();
            }
            Log.v(TAG, JSON.toJSONString(params));
            OfflineManager.getInstance().featchCards(scence, params, new IResultCallback() {
                @Override
                public void onFail(String error, String msg) {
                    if (callback != null) {
                        callback.onFail(error, msg);
                    }

                }

                @Override
                public void onSuccess(Collection<ICard> datas, boolean hasMore) {
                    if (callback != null) {
                        // Offline data is treated as one complete set, so hasMore is forced to
                        // false whatever the offline source reports.
                        callback.onSuccess(datas, false);
                    }
                }
            });
        } else {
            // When offline use is unavailable, the paged remote request runs instead.
            super.onRefresh(callback);
        }

    }

    @Override
    public void onRefreshOne(final IOrder target, final ICallback callback) {
        super.onRefreshOne(target, new ICallback() {
            @Override
            public void onSuccess(IOrder order) {
                if (order != null) {//update
                    if (OfflineManager.getInstance().canUse(scence)) {
                        // Clears the new flag before storing, so the offline copy of a re-fetched
                        // order is not marked new.
                        order.setNew(false);
                        // The stored entry for the original target is replaced with the refreshed
                        // order.
                        OfflineManager.getInstance().updateItem(scence, target, order);
                    }
                }
                // The caller is notified whether or not the offline store was updated.
                if (callback != null) {
                    callback.onSuccess(order);
                }
            }

            @Override
            public void onFail(String error, String msg) {
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }
        });
    }
}
