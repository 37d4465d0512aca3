package com.weldaro.rider.weex.extend.module;

import java.util.List;

/**
 * One entry of the permissionsDetect request: the page's name for a group of Android permissions,
 * and whether all of them are granted (filled in by the module).
 */
public class DWPermission {
    private String name;
    private List<String> permissions;
    private boolean authorized;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
}
