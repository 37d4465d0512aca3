// Stand-in for the mini-app gateway RPC facades's AppBasicServiceFacade (com.alipay.mobileappconfig.biz.rpc.facade.app): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobileappconfig.biz.rpc.facade.app;

public interface AppBasicServiceFacade {
}
