/*
 * Singleton gateway from the panorama bridge to an IPanoramaService provider, which the ARouter
 * injector places in iPanoramaService. dotting first checks availability through the base class's
 * checkService. Only then does it pass the name on to dottingAction.
 */
package com.milavan.wireless.hybridx.ecology.api.panorama;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxPanoramaSdk extends HxApiSdk {
    // injected by HxPanoramaSdk$$ARouter$$Autowired
    IPanoramaService iPanoramaService;

    private HxPanoramaSdk() {
    }

    @Override
    public IProvider getService() {
        return this.iPanoramaService;
    }

    @Override
    public String getServiceName() {
        return IPanoramaService.class.getSimpleName();
    }

    /**
     * Holder idiom: the single instance is created the first time getInstance is called.
     */
    private static class InstanceHolder {
        static HxPanoramaSdk INSTANCE = new HxPanoramaSdk();
    }

    public static HxPanoramaSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /************************* PanoramaService start**********************/

    public void dotting(String name) throws HeApiException {
        // The check is keyed by the service method's name, dottingAction, not by this method's
        // name.
        if (checkService("dottingAction")) {
            iPanoramaService.dottingAction(name);
        }
    }

    /************************* PanoramaService end**********************/

}
