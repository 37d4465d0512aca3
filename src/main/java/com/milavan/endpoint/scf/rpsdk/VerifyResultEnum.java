/*
 * Lists verification outcomes, each with a numeric code from 1 to 6 and a Chinese message;
 * RPSDKManager maps RPSDK audit results and token failures onto them.
 */
package com.milavan.endpoint.scf.rpsdk;

public enum VerifyResultEnum {

    VERITY_PASS(1, "认证通过"),
    VERITY_FAILED(2, "认证不通过"),
    VERITY_PROCESSING(3, "认证中,请稍后查看"),
    VERITY_CANCEL(4, "用户取消"),
    VERITY_EXCEPTION(5, "系统异常"),
    VERITY_GET_TOKEN_FAILED(6, "获取证书失败");

    private int mCode;
    private String mMessage;

    VerifyResultEnum(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
