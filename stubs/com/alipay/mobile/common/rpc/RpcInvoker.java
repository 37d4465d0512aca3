// Stand-in for the mini-app/H5 container framework's RpcInvoker (com.alipay.mobile.common.rpc): TODO
package com.alipay.mobile.common.rpc;

public class RpcInvoker {
}
