/*
 * Immutable request passed to favorite sub-services. It carries user and business strings, a typed
 * parameter, and the H5 event and bridge context that the result is sent back through. Instances
 * come only from Builder.create, because the constructor is private.
 */
package com.alipay.mobile.aompfavorite.common;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

public class FavoriteRequest<T> {
    public final String userId;
    public final String biz;
    public final String extention;
    public final T param;
    public final H5Event event;
    public final H5BridgeContext bridgeContext;

    private FavoriteRequest(String userId,
                            String biz,
                            String extention,
                            T param,
                            H5Event event,
                            H5BridgeContext bridgeContext) {
        this.userId = userId;
        this.biz = biz;
        this.extention = extention;
        this.param = param;
        this.event = event;
        this.bridgeContext = bridgeContext;
    }

    public static <S> Builder<S> getBuilder() {
        return new Builder<>();
    }

    /**
     * Checks only that the event and bridge context are present; userId, biz, extention and param
     * may be empty or null.
     */
    public static <S> boolean isValid(FavoriteRequest<S> request) {
        return request != null && request.event != null && request.bridgeContext != null;
    }

    public static class Builder<E> {
        /**
         * The strings default to empty rather than null, but a setter given null stores null.
         */
        private String userId = "";
        private String biz = "";
        private String extention = "";
        private E param;
        private H5Event event;
        private H5BridgeContext bridgeContext;

        public Builder<E> setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder<E> setBiz(String biz) {
            this.biz = biz;
            return this;
        }

        public Builder<E> setExtention(String extention) {
            this.extention = extention;
            return this;
        }

        /**
         * param has no default and stays null unless set.
         */
        public Builder<E> setParam(E param) {
            this.param = param;
            return this;
        }

        public Builder<E> setEvent(H5Event event) {
            this.event = event;
            return this;
        }

        public Builder<E> setBridgeContext(H5BridgeContext bridgeContext) {
            this.bridgeContext = bridgeContext;
            return this;
        }

        /**
         * Builds without validation; reusing the builder after create yields requests that share
         * the values set so far.
         */
        public FavoriteRequest<E> create() {
            return new FavoriteRequest<>(userId, biz, extention, param, event, bridgeContext);
        }
    }
}
