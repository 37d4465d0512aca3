package com.milavan.permission.bean;

/**
 * A permission request: the permissions, why they are needed, and what to say when refused.
 */
public class PermissionTrigger {

    private String[] perms;
    private String desc;
    private String failTip;
    private String action;

    public String[] getPerms() {
        return perms;
    }

    public void setPerms(String[] perms) {
        this.perms = perms;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFailTip() {
        return failTip;
    }

    public void setFailTip(String failTip) {
        this.failTip = failTip;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
