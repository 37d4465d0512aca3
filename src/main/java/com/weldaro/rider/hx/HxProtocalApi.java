/*
 * Handles the page's callback after a protocol step, under the "dwd" domain. The
 * job_type_change_faild flag chooses between closing only the current activity and clearing all
 * activities before restarting at LauncherActivity_.
 */
package com.weldaro.rider.hx;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.sdk.router.lifecycle.JumperManager;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.route.FlashRouter;

@HeDomain(name = "dwd")
public class HxProtocalApi extends CustomApi {

    public HxProtocalApi() {
        // ARouter injection runs once per instance, at construction time.
        ARouter.getInstance().inject(this);
    }

    @HeMethod
    public void protocolCallBack(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // The flag defaults to "0"; only the exact string "1" takes the close-only branch.
        if ("1".equals(jsonUtil.getParamString("job_type_change_faild", "0"))) {
            context.getActivity().finish();
        } else {
            // All activities are cleared and the launcher is started before the current activity
            // is finished. Both branches call getActivity without a null check.
            FlashRouter.clearAllActivity();
            JumperManager.startActivity(new Intent(context.getContext(), LauncherActivity_.class));
            context.getActivity().finish();
        }
    }
}
