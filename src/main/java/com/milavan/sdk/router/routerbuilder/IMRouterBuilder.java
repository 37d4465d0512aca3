package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;

import java.util.Map;

/**
 * Weex bundles of the IM and group-message pages, which live in the courier-sdk product.
 */
public class IMRouterBuilder extends FounderRouterBuilder {

    public IMRouterBuilder(Map<String, Target> targetsMap, String versionOnline, String versionPre, String versionDaily) {
        super("courier-sdk", targetsMap, versionOnline, versionPre, versionDaily);
    }
}
