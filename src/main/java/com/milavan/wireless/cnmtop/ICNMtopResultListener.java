package com.milavan.wireless.cnmtop;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Answer of a gateway request made through CNMtopNetwork.
 */
public interface ICNMtopResultListener {
    void onSuccess(MtopResponse response);

    void onFail(MtopResponse response);
}
