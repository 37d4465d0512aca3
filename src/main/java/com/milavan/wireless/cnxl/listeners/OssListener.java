package com.milavan.wireless.cnxl.listeners;

import com.milavan.wireless.cnxl.bean.StsCredentialBean;

/** Answer to a request for a temporary OSS credential. */
public interface OssListener {
    void onSuccess(StsCredentialBean credential);

    void onFail(String msg);
}
