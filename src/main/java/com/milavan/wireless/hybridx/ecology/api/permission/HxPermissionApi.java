/*
 * Exposes a "permission" domain to hybrid callers. Its one method reads permission names and
 * optional prompt and failure texts from the call parameters, packs them into a PermissionTrigger,
 * and hands that with the current activity to PermissionChecker. The answer comes back
 * asynchronously through the IPermissionCheck callback. A grant completes the call with a success
 * object, and a refusal fails it with code "1002".
 */
package com.milavan.wireless.hybridx.ecology.api.permission;

import com.alibaba.fastjson.JSONArray;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "permission")
public class HxPermissionApi extends CustomApi {
    @HeMethod
    public void doCheckAndRequest(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // Created before the asynchronous request and declared final so the anonymous callback can
        // capture it; no parameters are ever added, so a grant returns an empty object.
        final JsonUtil resultJsonUtil = new JsonUtil();

        JSONArray permissionsArray = jsonUtil.getParamJsonArray("permissions", null);
        // With no "permissions" array, or an empty one, the call fails with code "1001".
        if (permissionsArray == null || permissionsArray.size() == 0) {
            _failure(context, "1001", "permissions is null");
            return;
        }

        // Copies the JSON array element by element into a String array of equal size, the form
        // PermissionTrigger takes; for ["a","b"] this gives {"a","b"}.
        String[] permissions = new String[permissionsArray.size()];
        for (int i = 0; i < permissionsArray.size(); i++) {
            permissions[i] = permissionsArray.getString(i);
        }
        // Both texts fall back to fixed Chinese defaults when the caller omits them.
        String desc = jsonUtil.getParamString("desc", "示例应用需要获取您的权限");
        String failTip = jsonUtil.getParamString("failTip", "获取权限失败");

        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(permissions);
        permissionTrigger.setFailTip(failTip);
        permissionTrigger.setDesc(desc);

        PermissionChecker.doCheckAndRequest(context.getActivity(), permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isGranted, PermissionTrigger permissionTriggerRequest) {
                if (isGranted) {
                    _success(context, resultJsonUtil.buildParamJSONObject());
                }else {
                    _failure(context, "1002", "权限获取失败");
                }
            }
        });
    }
}
