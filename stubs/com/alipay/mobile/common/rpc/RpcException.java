// Stand-in for the mPaaS RPC client's RpcException (com.alipay.mobile.common.rpc): a failed gateway call, with code and message.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;

    public RpcException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
