// Stand-in for the ACCS push channel (com.taobao.accs.ACCSManager): static entry points: service registration by id, sending, channel error codes.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }
    }

    public static void registerSerivce(Context context, String serviceId, String serviceClassName) {
        ACCSClient.registerService(serviceId, serviceClassName);
    }

    public static String sendData(Context context, AccsRequest request) {
        try {
            return ACCSClient.getAccsClient().sendData(context, request);
        } catch (AccsException e) {
            return null;
        }
    }

    /** Codes the channel uses for its own failures (no connection, timeouts), not the service's. */
    public static boolean isChannelError(Context context, int errorCode) {
        return errorCode != 200 && errorCode < 0;
    }
}
