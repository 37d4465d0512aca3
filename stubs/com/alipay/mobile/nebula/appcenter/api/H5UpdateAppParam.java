// Stand-in for the H5 container (Nebula)'s H5UpdateAppParam (com.alipay.mobile.nebula.appcenter.api): what an app update asks for:
// the apps and versions, whether to force the RPC and download the packages, and the callback of its result.
package com.alipay.mobile.nebula.appcenter.api;

import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;

import java.util.Map;

public class H5UpdateAppParam {
    private boolean forceRpc;
    private boolean downLoadAmr;
    private H5UpdateAppCallback updateCallback;
    private Map<String, String> appMap;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final H5UpdateAppParam param = new H5UpdateAppParam();

        public Builder setForceRpc(boolean forceRpc) {
            param.forceRpc = forceRpc;
            return this;
        }

        public Builder setDownLoadAmr(boolean downLoadAmr) {
            param.downLoadAmr = downLoadAmr;
            return this;
        }

        public Builder setUpdateCallback(H5UpdateAppCallback callback) {
            param.updateCallback = callback;
            return this;
        }

        public Builder setAppMap(Map<String, String> appMap) {
            param.appMap = appMap;
            return this;
        }

        public H5UpdateAppParam build() {
            return param;
        }
    }
}
