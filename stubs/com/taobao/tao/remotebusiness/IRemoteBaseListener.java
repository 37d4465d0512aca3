// Stand-in for the mtop gateway SDK's remote business listener (com.taobao.tao.remotebusiness.IRemoteBaseListener).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener {
    void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo pojo, Object context);

    void onError(int requestType, MtopResponse mtopResponse, Object context);

    void onSystemError(int requestType, MtopResponse mtopResponse, Object context);
}
