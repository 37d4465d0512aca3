package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;

/** Which actions the pickup detail's menu offers: change the time, reassign, cancel. */
public class TakingMenuSwitch {

    @JSONField(name = "modify_open")
    public boolean isModifyOpen;

    @JSONField(name = "rearrange_open")
    public boolean isRearrangeOpen;

    @JSONField(name = "cancel_open")
    public boolean isCancelOpen;
}
