/*
 * Fills HxLocationSdk's two ILocationService fields by resolving router paths through ARouter;
 * inject must receive an HxLocationSdk, or the cast throws ClassCastException.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxLocationSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxLocationSdk substitute = (HxLocationSdk)target;
    // These paths match the @Autowired names on the fields. getLocationService prefers the value
    // set from the extend path whenever it is non-null.
    substitute.iLocationService = (com.milavan.wireless.hybridx.ecology.api.location.ILocationService) ARouter.getInstance().build("/hx_location/location").navigation();
    substitute.iLocationServiceExtend = (com.milavan.wireless.hybridx.ecology.api.location.ILocationService) ARouter.getInstance().build("/hx_extend/hx_location/location").navigation();
  }
}
