// Stand-in for the mPaaS RPC client's RpcInvokeContext (com.alipay.mobile.common.rpc): per-proxy call settings (timeout, gateway URL).
package com.alipay.mobile.common.rpc;

public class RpcInvokeContext {
    private long timeout;
    private String gwUrl;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public String getGwUrl() {
        return gwUrl;
    }
}
