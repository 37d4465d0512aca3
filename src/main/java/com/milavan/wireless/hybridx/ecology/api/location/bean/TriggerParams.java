package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * Texts the page passes with a location request: why it is asked (desc) and what to show when it
 * fails (failTip).
 */
public class TriggerParams {
    public String desc;
    public String failTip;
}
