/*
 * Groups route registers under one BaseRouterRegister. The constructor passes _registers and the
 * targets map to AutoRoutesInitor.init. registerRoutes then calls registerRoutes on each register
 * in the list, in list order.
 */
package com.milavan.sdk.router.auto;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.gentrate.AutoRoutesInitor;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoRoutes extends BaseRouterRegister<FounderRouterBuilder> {

    /**
     * Filled only by AutoRoutesInitor.init during construction, so it stays empty unless init adds
     * to it.
     */
    List<BaseRouterRegister> _registers = new ArrayList<>();

    public AutoRoutes(Map<String, Target> targetsMap) {
        super(targetsMap);
        AutoRoutesInitor.init(_registers, targetsMap);
    }

    @Override
    public void registerRoutes() {
        for (BaseRouterRegister register : _registers) {
            register.registerRoutes();
        }
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targetsMap) {
        return null;
    }
}
