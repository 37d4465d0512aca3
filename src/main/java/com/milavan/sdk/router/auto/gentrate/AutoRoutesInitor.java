package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;

import java.util.List;
import java.util.Map;

public final class AutoRoutesInitor {
    /**
     * This is called from the AutoRoutes constructor. The body shown adds nothing to registers.
     */
    public static void init(List<BaseRouterRegister> registers, Map<String, Target> targetsMap) {
    }
}
