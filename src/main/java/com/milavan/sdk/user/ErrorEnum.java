package com.milavan.sdk.user;

/**
 * Login failures that the SDK reports itself, with their code and the message to show.
 */
public enum ErrorEnum {
    UserUpdateFailure(-1001, "用户信息更新失败");

    public final int code;
    public final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
