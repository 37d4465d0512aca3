// Stand-in for the network abstraction's response (com.alibaba.android.anynetwork.core.ANResponse).
package com.alibaba.android.anynetwork.core;

public class ANResponse {
    private final boolean networkIsSuccess;
    private final byte[] networkResponseByteBody;

    public ANResponse(boolean networkIsSuccess, byte[] body) {
        this.networkIsSuccess = networkIsSuccess;
        this.networkResponseByteBody = body;
    }

    public static ANResponse failed() {
        return new ANResponse(false, null);
    }

    public boolean getNetworkIsSuccess() {
        return networkIsSuccess;
    }

    public byte[] getNetworkResponseByteBody() {
        return networkResponseByteBody;
    }
}
