/*
 * Immutable result that a favorite sub-service returns, holding a success flag, string and integer
 * result codes, a message and typed data; it is built through Builder.
 */
package com.alipay.mobile.aompfavorite.common;

public class FavoriteResponse<T> {
    public final boolean success;
    public final T resultData;
    public final String resultCode;
    public final String resultMsg;
    public final int resultIntCode;

    private FavoriteResponse(boolean success,
                             String resultCode,
                             String resultMsg,
                             T resultData,
                             int resultIntCode) {
        this.success = success;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.resultData = resultData;
        this.resultIntCode = resultIntCode;
    }

    public static <S> Builder<S> getBuilder() {
        return new Builder<>();
    }

    public static class Builder<E> {
        /**
         * The defaults describe a failed, unexplained result: success false, "unknown" code and
         * message, integer code 0 and null data.
         */
        private boolean success = false;
        private String resultCode = "unknown";
        private String resultMsg = "unknown";
        private E resultData;
        /**
         * Held boxed so that setResultIntCode can accept null; create unboxes it when it calls the
         * constructor.
         */
        private Integer resultIntCode = 0;

        public Builder<E> setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder<E> setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder<E> setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
            return this;
        }

        public Builder<E> setResultData(E resultData) {
            this.resultData = resultData;
            return this;
        }

        public Builder<E> setResultIntCode(Integer resultIntCode) {
            // A null code is ignored and the previous value, 0 by default, is kept, so create
            // never unboxes null.
            if (resultIntCode != null) {
                this.resultIntCode = resultIntCode;
            }
            return this;
        }

        public FavoriteResponse<E> create() {
            return new FavoriteResponse<>(success, resultCode, resultMsg, resultData, resultIntCode);
        }
    }
}
