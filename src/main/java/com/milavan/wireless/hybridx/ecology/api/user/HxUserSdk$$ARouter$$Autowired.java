/*
 * Fills the two IUserService fields of an HxUserSdk by looking up ARouter routes. Each field is
 * assigned whatever navigation returns for its path.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxUserSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxUserSdk substitute = (HxUserSdk)target;
    // Same path as the @Autowired name on iUserService, so this field receives the base user
    // service.
    substitute.iUserService = (com.milavan.wireless.hybridx.ecology.api.user.IUserService) ARouter.getInstance().build("/hx_user/user").navigation();
    // The extension route fills iUserServiceExtend, which HxUserSdk.getUserService prefers when it
    // is present.
    substitute.iUserServiceExtend = (com.milavan.wireless.hybridx.ecology.api.user.IUserService) ARouter.getInstance().build("/hx_extend/hx_user/user").navigation();
  }
}
