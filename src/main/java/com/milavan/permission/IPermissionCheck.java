package com.milavan.permission;

import com.milavan.permission.bean.PermissionTrigger;

/**
 * The result of a permission check: true when every permission of the trigger is granted.
 */
public interface IPermissionCheck {
    void onCheckResult(boolean granted, PermissionTrigger trigger);
}
