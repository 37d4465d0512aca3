package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.router.config.BaseRouterRegister;

import java.util.List;
import java.util.Map;

public final class AutoRoutesInitor {
    /**
     * This is called from the AutoRoutes constructor. It adds nothing to registers; the generated
     * Weex 2 routers put their pages in RouterHelper's routes map.
     */
    public static void init(List<BaseRouterRegister> registers, Map<String, Target> targetsMap) {
        new Riderweexv2().registerRoutes(RouterHelper.getInstance().getRoutesMap());
    }
}
