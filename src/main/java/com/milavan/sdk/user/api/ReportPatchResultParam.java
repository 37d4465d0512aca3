package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;

/** Reports the result of installing a patch (1 for success) for an SDK and patch version. */
public class ReportPatchResultParam extends ApiBaseParam<Object> {

    @HttpParam("sdk_name")
    public String sdkName;

    @HttpParam("result")
    public int result;

    @HttpParam("message")
    public String message;

    @HttpParam("patch_version")
    public String patchVersion;

    public ReportPatchResultParam(String sdkName, int result, String message, String patchVersion) {
        this.sdkName = sdkName;
        this.result = result;
        this.message = message;
        this.patchVersion = patchVersion;
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.patch.report";
    }
}
