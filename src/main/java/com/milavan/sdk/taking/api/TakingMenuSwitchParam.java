package com.milavan.sdk.taking.api;

import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks which actions the pickup detail's menu offers (TakingMenuSwitch). */
public class TakingMenuSwitchParam extends ApiBaseParam<TakingMenuSwitch> {

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.menuswitch";
    }
}
