package com.alipay.mobile.aompfavorite.base.rpc.api;

import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppHistoryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppHistoryResultPB;

/**
 * RPC interface for the recent-use history of mini apps: upload local records, download the
 * server's.
 */
public interface MiniAppHistoryRpcService {
    MiniAppHistoryResultPB uploadV1(MiniAppHistoryRequestPB request);

    MiniAppHistoryResultPB download(MiniAppHistoryRequestPB request);
}
