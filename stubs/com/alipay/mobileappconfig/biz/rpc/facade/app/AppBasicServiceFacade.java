// Stand-in for the mini-app/H5 container framework's AppBasicServiceFacade (com.alipay.mobileappconfig.biz.rpc.facade.app): TODO
package com.alipay.mobileappconfig.biz.rpc.facade.app;

public class AppBasicServiceFacade {
}
