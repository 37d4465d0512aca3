/*
 * Fills HxPanoramaSdk's service field. inject uses ARouter to look up the provider registered
 * under "/hx_panorama/panorama" and casts it to IPanoramaService.
 */
package com.milavan.wireless.hybridx.ecology.api.panorama;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxPanoramaSdk$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be an HxPanoramaSdk; any other object makes this cast throw ClassCastException.
    HxPanoramaSdk substitute = (HxPanoramaSdk) target;
    substitute.iPanoramaService = (IPanoramaService) ARouter.getInstance().build("/hx_panorama/panorama").navigation();
  }
}
