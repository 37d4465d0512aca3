/*
 * Turns an app's network activity into inspector network events and passes them to native code
 * through InspectorJNI. A single shared instance hands out request ids from a counter. Callers use
 * one id to link the sent, headers-received, data-received, and finished or failed events of each
 * request. Only the two events that carry request or response details check the inspector
 * connection first and skip building that data when nothing is connected. The other events always
 * go to native code. Timestamps are seconds since boot, except the response time, which uses the
 * wall clock. Bodies are sent as UTF-8 text and headers as a JSON string.
 */
package com.taobao.android.weex.inspector;

import android.os.SystemClock;

import com.taobao.android.riverlogger.inspector.Inspector;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NetworkEventReporter {

  /**
   * Created lazily by getInstance; every caller shares its id counter.
   */
  private static NetworkEventReporter sInstance;

  private static final String CHARSET_NAME = "UTF-8";
  private static final Charset CHARSET_INSTANCE = Charset.forName(CHARSET_NAME);

  /**
   * Atomic so that threads reporting requests at the same time never receive the same id without
   * needing a lock.
   */
  private final AtomicInteger mNextRequestId;

  private NetworkEventReporter() {
    mNextRequestId = new AtomicInteger(0);
  }

  /**
   * Synchronized so two threads cannot each create an instance with its own counter that starts at
   * 0.
   */
  public static synchronized NetworkEventReporter getInstance() {
    if (sInstance == null) {
      sInstance = new NetworkEventReporter();
    }
    return sInstance;
  }

  public int nextRequestId() {
    // Returns the value before incrementing: the first call gives 0, the next 1, and so on.
    return mNextRequestId.getAndIncrement();
  }

  public boolean isConnected() {
    return Inspector.connected();
  }

  public void requestWillBeSent(final int requestId,
                                final Network.InspectorRequest request,
                                Network.ResourceType type) {
    // When no inspector is connected, this returns before decoding the body or serializing the
    // headers.
    if (!isConnected()) {
      return;
    }

    final Network.Request requestInfo = new Network.Request();
    requestInfo.url = request.url();
    requestInfo.method = request.method();
    requestInfo.headers = formatHeadersAsJSON(request);
    // A null or empty body becomes "".
    requestInfo.postData = readBytesAsString(request.body());

    // Requests with no type given are reported as SCRIPT.
    if (type == null) {
      type = Network.ResourceType.SCRIPT;
    }

    final String frameId = "1";

    // Both timestamps are milliseconds since boot divided by 1000.0, so 123456 ms becomes 123.456
    // s. They come from two separate clock reads, so they can differ slightly.
    InspectorJNI.nativeNetworkRequestWillBeSent(requestId,
                                            type.getProtocolValue(),
                                            request.id(),
                                            frameId,
                                            request.url(),
                                            elapsedRealtime() / 1000.0,
                                            (elapsedRealtime()) / 1000.0,
                                            requestInfo);
  }

  public void responseHeadersReceived(final int requestId,
                                      final Network.InspectorResponse response,
                                      Network.ResourceType type) {
    if (!isConnected()) {
      return;
    }

    final Network.Response responseInfo = new Network.Response();
    responseInfo.url = response.url();
    responseInfo.status = response.statusCode();
    responseInfo.statusText = response.reasonPhrase();
    responseInfo.headers = formatHeadersAsJSON(response);
    responseInfo.fromDiskCache = response.fromDiskCache();
    // Wall-clock seconds since the epoch, unlike the since-boot timestamps used in every other
    // event.
    responseInfo.responseTime = System.currentTimeMillis() / 1000.0;
    responseInfo.connectionReused = response.connectionReused();
    responseInfo.connectionId = response.connectionId();

    if (type == null) {
      type = Network.ResourceType.SCRIPT;
    }
    final String frameId = "1";
    // The int requestId links this event to requestWillBeSent. response.requestId() is passed
    // alongside it, as request.id() was there.
    InspectorJNI.nativeNetworkResponseReceived(requestId,
                                           response.requestId(),
                                           frameId,
                                           elapsedRealtime() / 1000.0,
                                           type.getProtocolValue(),
                                           responseInfo);
  }

  public void httpExchangeFailed(final int requestId,
                                 final int errorCode,
                                 final String errorText) {
    // Sends the same native failure event as responseReadFailed.
    loadingFailed(requestId, errorCode, errorText);
  }

  public void responseReadFinished(final int requestId,
                                   final int dataLength,
                                   final int encodeDataLength) {
    // No connection check here or in the other completion events; they reach native code even when
    // nothing is connected.
    InspectorJNI.nativeNetworkLoadingFinished(requestId,
                                          dataLength,
                                          elapsedRealtime() / 1000.0,
                                          encodeDataLength);
  }

  public void responseReadFailed(final int requestId,
                                 final int errorCode,
                                 final String errorText) {
    loadingFailed(requestId, errorCode, errorText);
  }

  private void loadingFailed(final int requestId,
                             final int errorCode,
                             final String errorText) {
    InspectorJNI.nativeNetworkLoadingFailed(requestId,
                                        errorCode,
                                        elapsedRealtime() / 1000.0,
                                        errorText);
  }

  public void dataReceived(final int requestId,
                           final int dataLength,
                           final int encodedDataLength,
                           final int read,
                           final byte[] data) {
    // The received chunk is sent as decoded text, so binary data appears as its UTF-8
    // interpretation.
    InspectorJNI.nativeNetworkDataReceived(requestId,
                                       dataLength,
                                       elapsedRealtime() / 1000.0,
                                       encodedDataLength,
                                       read,
                                       readBytesAsString(data));
  }

  private static String readBytesAsString(final byte[] bytes) {
    // The null or zero-length check also keeps the String constructors from receiving a null
    // array.
    if (bytes == null || bytes.length <= 0) {
      return "";
    }

    try {
      return new String(bytes, CHARSET_INSTANCE);
    } catch (final Exception e) {
      // Fallback decoding uses the platform default charset if UTF-8 decoding throws.
      return new String(bytes);
    }
  }

  private static String formatHeadersAsJSON(Network.InspectorHeaders inspectorHeaders) {
    final JSONObject headersJSONObject = new JSONObject();
    for (final Map.Entry<String, String> headerEntry : inspectorHeaders.headersMap().entrySet()) {
      try {
        // A header that cannot be put is dropped on its own, and the remaining headers are still
        // serialized.
        headersJSONObject.put(headerEntry.getKey(), headerEntry.getValue());
      } catch (Throwable e) {}
    }
    return headersJSONObject.toString();
  }

  private static long elapsedRealtime() {
    // Milliseconds since boot. This clock counts time spent in deep sleep and is not affected by
    // changes to the wall clock.
    return SystemClock.elapsedRealtime();
  }
}
