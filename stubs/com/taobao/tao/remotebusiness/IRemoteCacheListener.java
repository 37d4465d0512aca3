// Stand-in for the mtop gateway SDK's remote business cache listener (com.taobao.tao.remotebusiness.IRemoteCacheListener).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener {
    void onCached(MtopCacheEvent event, BaseOutDo pojo, Object context);
}
