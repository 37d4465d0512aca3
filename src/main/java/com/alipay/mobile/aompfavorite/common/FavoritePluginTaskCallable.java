/*
 * Pairs a FavoriteRequest with the callback that receives its result; tasks are built through
 * Builder and checked with isValid before they run.
 */
package com.alipay.mobile.aompfavorite.common;

/**
 * plugin task info
 *
 * @param <Q> request
 * @param <P> result
 */
public class FavoritePluginTaskCallable<Q, P> {
    public final FavoriteRequest<Q> mRequest;
    public final IFavoritePluginTaskCallback<Q, P> mCallback;

    private FavoritePluginTaskCallable(FavoriteRequest<Q> request,
                                       IFavoritePluginTaskCallback<Q, P> callback) {
        this.mRequest = request;
        this.mCallback = callback;
    }

    public static <S, T> Builder<S, T> getBuilder() {
        return new Builder<>();
    }

    /**
     * Valid only when the holder is non-null, its request passes FavoriteRequest.isValid (event
     * and bridge context present) and a callback is set.
     */
    public static <S, T> boolean isValid(FavoritePluginTaskCallable<S, T> taskCallable) {
        return taskCallable != null && FavoriteRequest.isValid(taskCallable.mRequest) && taskCallable.mCallback != null;
    }

    public static class Builder<Q, P> {
        private FavoriteRequest<Q> mRequest;
        private IFavoritePluginTaskCallback<Q, P> mCallback;

        public Builder<Q, P> setRequest(FavoriteRequest<Q> request) {
            this.mRequest = request;
            return this;
        }

        public Builder<Q, P> setCallback(IFavoritePluginTaskCallback<Q, P> callback) {
            this.mCallback = callback;
            return this;
        }

        /**
         * Performs no checks, so unset fields stay null; callers rely on isValid to reject such
         * tasks.
         */
        public FavoritePluginTaskCallable<Q, P> create() {
            return new FavoritePluginTaskCallable<>(mRequest, mCallback);
        }
    }
}
