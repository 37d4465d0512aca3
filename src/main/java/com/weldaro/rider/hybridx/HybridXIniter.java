/*
 * Prepares the hybrid framework at application start. It starts Initer, registers the app's base,
 * router and user services plus the common hybrid API, and wires the app's OSS and image adapters
 * into the hybrid layer. Initer.init is called last, after every registration above it has been
 * made.
 */
package com.weldaro.rider.hybridx;

import android.app.Application;

import com.milavan.sdk.cnhybrid.HybridInit;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.cnxl.CnxlManager;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.api.base.IHxBaseService;
import com.milavan.wireless.hybridx.ecology.api.router.IHxRouterService;
import com.milavan.wireless.hybridx.ecology.api.user.IHxUserService;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.imgservice.ImgService;
import com.weldaro.rider.hx.HxCommonApi;
import com.weldaro.rider.hybridx.service.BizHxBaseService;
import com.weldaro.rider.hybridx.service.BizHxRouterService;
import com.weldaro.rider.hybridx.service.BizHxUserService;
import com.weldaro.rider.hybridx.service.RiderImgServiceAdapter;
import com.weldaro.rider.hybridx.service.RiderOssServiceAdapter;

public class HybridXIniter {
    static public void init(Application application) {
        // The app's HybridInit.init starts Initer with its tracking hook; only start it here when that has not run.
        if (!HybridInit.isInitialized()) {
            Initer.initApp(application, null);
        }
        // Registers implementation classes rather than instances, so ServiceContainer decides when
        // each service object is created.
        ServiceContainer.getInstance().registerService(IHxBaseService.class, BizHxBaseService.class);
        ServiceContainer.getInstance().registerService(IHxRouterService.class, BizHxRouterService.class);
        ServiceContainer.getInstance().registerService(IHxUserService.class, BizHxUserService.class);
        HeManager.getInstance().registerHybridApi(HxCommonApi.class);
        // the app's own OSS and image parts for the hybrid OSS and image services
        CnxlManager.getInstance().init(application);
        CnxlManager.getInstance().initOss(new RiderOssServiceAdapter());
        RiderImgServiceAdapter imgAdapter = new RiderImgServiceAdapter();
        // One adapter object fills both static slots, so the image service adapter and the image
        // engine are the same instance.
        ImgService.imgServiceAdapter = imgAdapter;
        ImgService.imageEngine = imgAdapter;

        // Uses a default Config with no fields set.
        Initer.Config config = new Initer.Config();
        Initer.init(config);
    }
}
