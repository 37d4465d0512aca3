package com.alipay.mobile.aompfavorite.base.rpc.api;

import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppInfoBatchQueryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoBatchQueryResultPB;

/**
 * RPC interface for the basic info (name, icon) of mini apps; the RPC service makes its proxy.
 */
public interface MiniAppInfoQueryRpcService {
    MiniAppInfoBatchQueryResultPB batchQueryMiniAppInfo(MiniAppInfoBatchQueryRequestPB request);
}
