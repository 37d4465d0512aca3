/*
 * Lets Weex JavaScript ask whether the device is treated as a PDA and store that setting; both
 * calls go through the PDADeviceUtils singleton with the instance context.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CNCDevice extends BaseWXModule {

    @JSMethod
    public void isPDA(final JSCallback callback) {

        // The reply is always a success response carrying true or false, never a failure.
        if (PDADeviceUtils.getInstance().isPDA(mWXSDKInstance.getContext())) {
            sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(true));
        } else {
            sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(false));
        }



    }

    @JSMethod
    public void setPDA(final boolean pda) {
        PDADeviceUtils.getInstance().savePDASetting(mWXSDKInstance.getContext(), pda);
    }
}
