/*
 * Declares the RPC calls on a user's favourite mini apps. The two queries return
 * MiniAppKeepQueryResultPB, and the six changes return BaseRpcResultPB. Add, cancel, pin and unpin
 * share MiniAppKeepRpcRequestPB, while the aggregate update and the move each take their own
 * request type.
 */
package com.alipay.mobile.aompfavorite.base.rpc.api;

import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepAggregateUpdateRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepMoveRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepQueryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.BaseRpcResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppKeepQueryResultPB;

/**
 * RPC interface for the user's favourite ("keep") mini apps: query, add, cancel, reorder, pin.
 */
public interface MiniAppKeepRpcService {
    MiniAppKeepQueryResultPB isKeepV1(MiniAppKeepQueryRequestPB request);

    MiniAppKeepQueryResultPB queryKeepV1(MiniAppKeepQueryRequestPB request);

    BaseRpcResultPB addKeepV1(MiniAppKeepRpcRequestPB request);

    BaseRpcResultPB cancelKeepV1(MiniAppKeepRpcRequestPB request);

    BaseRpcResultPB aggregateKeepUpdateOperationV1(MiniAppKeepAggregateUpdateRpcRequestPB request);

    BaseRpcResultPB moveMiniAppKeepV1(MiniAppKeepMoveRpcRequestPB request);

    /**
     * Pinning and unpinning reuse the request type of addKeepV1 and cancelKeepV1.
     */
    BaseRpcResultPB addTopV1(MiniAppKeepRpcRequestPB request);

    BaseRpcResultPB cancelTopV1(MiniAppKeepRpcRequestPB request);
}
