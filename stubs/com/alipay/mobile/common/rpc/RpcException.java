// Stand-in for the mini-app/H5 container framework's RpcException (com.alipay.mobile.common.rpc): TODO
package com.alipay.mobile.common.rpc;

public class RpcException {
    public Object getMsg() { return null; }
}
