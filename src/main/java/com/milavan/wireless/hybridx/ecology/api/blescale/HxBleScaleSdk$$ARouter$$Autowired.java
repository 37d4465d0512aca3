/*
 * Fills HxBleScaleSdk's iBleScaleService with the provider that ARouter finds at route
 * "/hx_blescale/blescale".
 */
package com.milavan.wireless.hybridx.ecology.api.blescale;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxBleScaleSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Because of this cast, inject accepts only an HxBleScaleSdk; any other target throws
    // ClassCastException.
    HxBleScaleSdk substitute = (HxBleScaleSdk)target;
    substitute.iBleScaleService = (IBleScaleService) ARouter.getInstance().build("/hx_blescale/blescale").navigation();
  }
}
