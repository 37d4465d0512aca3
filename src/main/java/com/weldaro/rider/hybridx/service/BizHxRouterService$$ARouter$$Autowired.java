/*
 * Injector that ARouter uses for BizHxRouterService. inject casts its target to that class, so any
 * other object throws ClassCastException, and fills weexService from the "/service/weex" route.
 */
package com.weldaro.rider.hybridx.service;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.weldaro.phone.android.mobilesdk.common_router.services.WeexService;

public class BizHxRouterService$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BizHxRouterService substitute = (BizHxRouterService)target;
    // A null navigation result leaves weexService null, which is the case openWeex checks for.
    substitute.weexService = (WeexService)ARouter.getInstance().build("/service/weex").navigation();
  }
}
