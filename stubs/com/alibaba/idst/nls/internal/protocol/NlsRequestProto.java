// Stand-in for the NLS speech SDK's NlsRequestProto (com.alibaba.idst.nls.internal.protocol): the caller's own request fields.
package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

public class NlsRequestProto {
    private String app_id;

    public NlsRequestProto() {
    }

    public NlsRequestProto(Context context) {
    }

    public void setApp_id(String appId) {
        app_id = appId;
    }

    public String getApp_id() {
        return app_id;
    }
}
