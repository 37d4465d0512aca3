/*
 * Describes the network data an inspector works with, in two shapes: interfaces a caller
 * implements to describe a request and its response (headers as a map, body as bytes), and plain
 * records with public fields in which headers and post data are text. Nothing here converts one
 * shape into the other. ResourceType pairs each kind of resource with the string used for it on
 * the wire.
 */
package com.taobao.android.weex.inspector;

import java.util.Map;

/**
 * The network domain of the inspector protocol: what a caller hands NetworkEventReporter about a
 * request and its response, and the records sent on to the inspector.
 */
public class Network {

  public interface InspectorHeaders {
    Map<String, String> headersMap();
  }

  public interface InspectorRequest extends InspectorHeaders {
    String id();

    String url();

    String method();

    byte[] body();
  }

  public interface InspectorResponse extends InspectorHeaders {
    String requestId();

    String url();

    int statusCode();

    String reasonPhrase();

    boolean fromDiskCache();

    boolean connectionReused();

    int connectionId();
  }

  public static class Request {
    public String url;
    public String method;
    public String headers;
    public String postData;
  }

  public static class Response {
    public String url;
    public int status;
    public String statusText;
    public String headers;
    public boolean fromDiskCache;
    public double responseTime;
    public boolean connectionReused;
    public int connectionId;
  }

  public enum ResourceType {
    DOCUMENT("Document"),
    STYLESHEET("Stylesheet"),
    IMAGE("Image"),
    SCRIPT("Script"),
    XHR("XHR"),
    OTHER("Other");

    /**
     * The wire string is capitalised differently from the constant name: DOCUMENT gives
     * "Document", while XHR stays "XHR".
     */
    private final String protocolValue;

    ResourceType(String protocolValue) {
      this.protocolValue = protocolValue;
    }

    public String getProtocolValue() {
      return protocolValue;
    }
  }
}
