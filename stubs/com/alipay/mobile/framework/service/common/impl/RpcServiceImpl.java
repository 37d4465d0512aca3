// Stand-in for the mini-app/H5 container framework's RpcServiceImpl (com.alipay.mobile.framework.service.common.impl): TODO
package com.alipay.mobile.framework.service.common.impl;

public class RpcServiceImpl {
}
