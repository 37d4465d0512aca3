// Stand-in for the mini-app/H5 container framework's RpcFactory (com.alipay.mobile.common.rpc): TODO
package com.alipay.mobile.common.rpc;

public class RpcFactory {
}
