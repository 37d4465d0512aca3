package com.milavan.bgx.mtop;

import java.util.HashMap;
import java.util.Map;

/**
 * A gateway request built with its Builder: api name, version, data parameters, headers and
 * whether the user session is sent with it.
 */
public class CNMtopRequest extends com.milavan.wireless.cnmtop.CNMtopRequest {

    public static class Builder {
        private final CNMtopRequest request = new CNMtopRequest();

        public Builder setApi(String api) {
            request.setApiName(api);
            return this;
        }

        public Builder setVersion(String version) {
            request.setVersion(version);
            return this;
        }

        /** The data parameters; the map is copied, so later changes to it are not sent. */
        public Builder setDataParam(Map<String, String> params) {
            request.dataParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.setHeaders(headers);
            return this;
        }

        public Builder setNeedEcode(boolean needEcode) {
            request.setNeedEcode(needEcode);
            return this;
        }

        public CNMtopRequest build() {
            return request;
        }
    }
}
