package com.milavan.sdk.im.oss;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks the back-end for temporary (STS) credentials to upload chat files to OSS.
 */
public class OssCredentialRequest extends ApiBaseParam<OssCredentialResponse> {

    public OssCredentialRequest(String sessionCode) {
        this.session_code = sessionCode;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.oss.credential";
    }
}
