// Stand-in for the mPaaS RPC client's SimpleRpcService (com.alipay.mobile.framework.service.ext): a generic gateway call by operation type and JSON request.
package com.alipay.mobile.framework.service.ext;

public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData);
}
