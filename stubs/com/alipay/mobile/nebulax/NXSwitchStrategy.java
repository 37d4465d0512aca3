// Stand-in for the H5 container (NebulaX)'s NXSwitchStrategy (com.alipay.mobile.nebulax): whether apps run on the NebulaX engine; no switch config reaches this build, so the switch type is NONE and no app is enabled.
package com.alipay.mobile.nebulax;

import android.content.Context;

public class NXSwitchStrategy {
    public enum Type {
        NONE, ALL, WHITE_LIST
    }

    private static final NXSwitchStrategy INSTANCE = new NXSwitchStrategy();

    public static NXSwitchStrategy g(Context context) {
        return INSTANCE;
    }

    public Type getSwitchType() {
        return Type.NONE;
    }

    public boolean isEnabled(String appId) {
        return false;
    }
}
