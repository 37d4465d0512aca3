/** Stand-in for the Weex inspector's native bridge (com.taobao.android.weex.inspector.InspectorJNI): no inspector library is loaded here, so the network events are dropped. */
package com.taobao.android.weex.inspector;

public class InspectorJNI {
    public static void nativeNetworkRequestWillBeSent(int requestId, String type, String loaderId,
            String frameId, String documentUrl, double timestamp, double wallTime,
            Network.Request request) {
    }

    public static void nativeNetworkResponseReceived(int requestId, String loaderId, String frameId,
            double timestamp, String type, Network.Response response) {
    }

    public static void nativeNetworkLoadingFinished(int requestId, int dataLength, double timestamp,
            int encodedDataLength) {
    }

    public static void nativeNetworkLoadingFailed(int requestId, int errorCode, double timestamp,
            String errorText) {
    }

    public static void nativeNetworkDataReceived(int requestId, int dataLength, double timestamp,
            int encodedDataLength, int read, String data) {
    }
}
