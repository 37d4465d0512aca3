/*
 * Runs one favorite task on whatever thread executes it: the service handles the request, and the
 * response goes straight to the task's callback.
 */
package com.alipay.mobile.aompfavorite.common;

import com.alipay.mobile.aompfavorite.service.IFavoriteSubService;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * favorite runnable
 */
public class FavoritePluginTaskRunnable<Q, P> implements Runnable {
    public IFavoriteSubService<Q, P> mService;
    public FavoritePluginTaskCallable<Q, P> mTaskCallable;

    @Override
    public void run() {
        process();
    }

    public void process() {
        // An invalid task or a missing service is logged and dropped without calling the callback.
        if (!FavoritePluginTaskCallable.isValid(mTaskCallable)) {
            H5Log.e(getClass().getName(), "mTaskCallable is invalid!");
            return;
        }

        if (mService == null) {
            H5Log.e(getClass().getName(), "mService is invalid!");
            return;
        }

        FavoriteResponse<P> response = mService.onHandleRequest(mTaskCallable.mRequest);
        mTaskCallable.mCallback.onFavoriteResponseCallback(mTaskCallable.mRequest, response);
    }
}
