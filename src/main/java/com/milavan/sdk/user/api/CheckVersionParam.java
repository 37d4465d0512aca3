/*
 * Holds the request parameters for the app version-check API call named by methodName. Each field
 * marked with HttpParam is sent under the key given in its annotation. Current version is always
 * empty and device type is always "2". The user agent is read from the SDK's application context
 * when the object is built.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class CheckVersionParam extends ApiBaseParam<VersionDataResponse> {

    @HttpParam("cp_code")
    private final String cp_code;

    @HttpParam("current_version")
    private final String current_version;

    @HttpParam("device_type")
    private final String device_type;

    @HttpParam("user_agent")
    public String userAgent;

    public CheckVersionParam(String cpCode) {
        this.cp_code = cpCode;
        this.current_version = "";
        this.device_type = "2";
        // Read once at construction, so a later change needs a new instance or a direct write to
        // this public field.
        this.userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String toString() {
        return "CheckVersionParam{" +
                "cp_code='" + cp_code + '\'' +
                ", current_version='" + current_version + '\'' +
                ", device_type='" + device_type + '\'' +
                ", user_agent='" + userAgent + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.version.check";
    }
}
