/*
 * Builds analytics log records as a mutable parameter map plus delivery flags and hands them to
 * the uploader through IEvent. The static type factories start from getBasicParams, which stamps
 * device IDs, a sequence id, a random uuid, second and millisecond timestamps, the type, the
 * network type and the caller, then add type-specific keys with chained put calls. serialize wraps
 * the map as JSON with the app package name, while body delegates to an optional
 * RequestBodyFactory.
 */
package me.ele.gandalf;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.framework.FrameworkTracker;

import okhttp3.Headers;
import okhttp3.RequestBody;

public final class Event implements IEvent {

  private Headers headers;
  private String serverUrl;
  private Map<String, Object> params;
  private EventType type;
  private boolean isRealTime;
  private boolean isTesting;
  private int priority;
  private RequestBodyFactory<Event> factory;

  public static final int PRIORITY_HIGH = 10, PRIORITY_MIDDLE = 5, PRIORITY_LOW = 1;

  /**
   * New events are non-real-time, non-testing, middle priority and UNKNOWN until a factory sets
   * the type.
   */
  private Event(Map<String, Object> params) {
    this.params = params;
    isRealTime = false;
    isTesting = false;
    priority = PRIORITY_MIDDLE;
    type = EventType.UNKNOWN;
  }

  /**
   * Keeps the caller's map by reference, so later put calls change that map; the type stays
   * UNKNOWN.
   */
  public static Event ofParams(Map<String, Object> params) {
    return new Event(params);
  }

  /**
   * An event may be sent only if RemoteControl's current primary-type set contains its type.
   */
  public boolean permitted() {
    return RemoteControl.primaryTypes().contains(type);
  }

  public static Event ofType(EventType type) {
    return new Event(Event.getBasicParams(type)).setType(type);
  }

  private Event setType(EventType type) {
    this.type = type;
    return this;
  }

  /**
   * A null or empty argument is ignored; the map is created lazily when the event was built with
   * null.
   */
  public Event putAll(Map<String, Object> params) {
    if (params != null && params.size() > 0) {
      if (this.params == null) {
        this.params = new HashMap<>();
      }
      this.params.putAll(params);
    }
    return this;
  }

  public Event put(String key, Object value) {
    if (this.params == null) {
      this.params = new HashMap<>();
    }
    this.params.put(key, value);
    return this;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public boolean isRealTime() {
    return isRealTime;
  }

  /**
   * Combined with OR, so once true the flag stays true and passing false never clears it.
   */
  public Event setRealTime(boolean isRealTime) {
    this.isRealTime |= isRealTime;
    return this;
  }

  public boolean isTesting() {
    return isTesting;
  }

  public Event setTesting(boolean testing) {
    isTesting = testing;
    return this;
  }

  public Event setServerUrl(String url) {
    this.serverUrl = url;
    return this;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  /**
   * Stops at the first key already present and reports it; entries copied before that key stay in
   * the map, so a false result can leave a partial merge.
   */
  public boolean combine(Map<String, Object> params) {
    if (params == null) {
      return true;
    }

    for (String key : params.keySet()) {
      if (this.params.containsKey(key)) {
        FrameworkTracker.exception(FrameworkApp.TRACKER, "duplicated key for log + [" + key + "]");
        return false;
      }

      this.params.put(key, params.get(key));
    }
    return true;
  }

  public Event extraHeaders(Headers headers) {
    this.headers = headers;
    return this;
  }

  public Event withFactory(RequestBodyFactory<Event> factory) {
    this.factory = factory;
    return this;
  }

  @Override
  public String serverUrl() {
    return serverUrl;
  }

  @Override
  public boolean immediate() {
    // Sent immediately when it is real-time, testing or PRIORITY_HIGH; middle and low priority
    // wait for the policy.
    return isRealTime() || isTesting() || getPriority() == PRIORITY_HIGH;
  }

  @Override
  public RequestBody body() {
    RequestBodyFactory<Event> factory = this.factory;
    // Null when no factory was attached.
    return factory == null ? null : factory.createBody(this);
  }

  @Override
  public Headers headers() {
    return this.headers;
  }

  private static final Gson GSON = new Gson();

  @Override
  public String serialize() {
    return GSON.toJson(Event.wrapLog(params));
  }

  /**
   * Gives {"app_name": package, "log": params}, the shape serialize writes as JSON.
   */
  public static Map<String, Object> wrapLog(Map params) {
    Map<String, Object> log = new HashMap<>();
    log.put("app_name", Gandalf.getApplication().getPackageName());
    log.put("log", params);
    return log;
  }

  @Override
  public PostPolicy policy() {
    return PostPolicy.EVENT;
  }

  /**
   * Computed once when the class loads, so every event in a process carries the same start_id.
   */
  static final String START_ID = BaseValueProvider.startId();

  static Map<String, Object> getBasicDeviceInfo() {
    Map<String, Object> deviceInfo = new HashMap<>();
    deviceInfo.put("device_id", Device.getAppUUID());
    deviceInfo.put("foundation_device_id", Device.getFoundationDeviceId());
    deviceInfo.put("start_id", START_ID);
    return deviceInfo;
  }

  /**
   * Each call returns a fresh map with a new sequence id and random uuid, so events never share
   * these values.
   */
  public static Map<String, Object> getBasicParams(EventType type) {
    final Map<String, Object> eventInfo = getBasicDeviceInfo();
    eventInfo.put("id", BaseValueProvider.nextId());
    eventInfo.put("uuid", UUID.randomUUID().toString());
    eventInfo.put("timestamp", currentTime());
    eventInfo.put("timestamp_ms", System.currentTimeMillis());
    eventInfo.put("type", type.getType());
    eventInfo.put("network_type", Device.getNetworkTypeAsString());
    eventInfo.put("caller", Gandalf.getApplication().getPackageName());
    return eventInfo;
  }

  /**
   * Adds its keys to the map from Device.getDeviceInfo; caller is the tracker's app name, not the
   * package name used by getBasicParams.
   */
  private static Map<String, Object> getFullDeviceParams() {
    final Map<String, Object> deviceInfo = Device.getDeviceInfo();
    deviceInfo.put("id", BaseValueProvider.nextId());
    deviceInfo.put("client_version", Application.getVersionName());
    deviceInfo.put("type", EventType.DEVICE_INFO.getType());
    deviceInfo.put("timestamp", currentTime());
    deviceInfo.put("timestamp_ms", System.currentTimeMillis());
    deviceInfo.put("caller", FrameworkApp.TRACKER.getAppName());
    deviceInfo.put("start_id", START_ID);
    return deviceInfo;
  }

  /**
   * Whole seconds, truncated: 1234567 ms gives 1234.
   */
  public static long currentTime() {
    return System.currentTimeMillis() / 1000L;
  }

  /**
   * Replaces the package-name caller from getBasicParams with the given key.
   */
  public static Event typeDebug(String key, String reference, Object detail) {
    return ofType(EventType.DEBUG)
              .put("caller", key)
              .put("debugName", reference)
              .put("params", detail);
  }

  public static Event typeFullDeviceInfo() {
    return ofParams(getFullDeviceParams()).setType(EventType.DEVICE_INFO);
  }

  /**
   * The params map is URL-encoded through encode, but response_string is stored as given.
   */
  public static Event typeResponse(String url, Gandalf.HttpMethod method, int statusCode, int ms, long responseSize, String response, Map<String, Object> params) {
    return ofType(EventType.RESPONSE)
              .put("url", url)
              .put("method", method.toString())
              .put("http_code", statusCode)
              .put("time_spent", ms)
              .put("response_length", responseSize)
              .put("response_string", response)
              .put("params", encode(params));

  }

  public static Event typeHttp(String url, Gandalf.HttpMethod method, int statusCode, int ms, long responseSize, Map<String, Object> params) {
    return ofType(EventType.REQUEST)
              .put("url", url)
              .put("method", method.toString())
              .put("http_code", statusCode)
              .put("time_spent", ms)
              .put("response_length", responseSize)
              .put("params", encode(params));

  }

  public static Event typePage(String pageName, Map<String, Object> params) {
    return ofType(EventType.PAGE)
              .put("page_name", pageName)
              .put("client_version", Application.getVersionName())
              .put("platform", Device.getPlatform())
              .put("params", encode(params));
  }

  public static Event typeEvent(String name, String group, Map<String, Object> param) {
    return ofType(EventType.EVENT)
              .put("event_id", name)
              .put("page_name", group)
              .put("client_version", Application.getVersionName())
              .put("platform", Device.getPlatform())
              .put("params", encode(param));
  }

  /**
   * Unlike the page, event and HTTP types, error params are stored without URL encoding.
   */
  public static Event typeError(String group, Map<String, Object> param) {
    return ofType(EventType.ERROR)
              .put("name", group)
              .put("params", param);
  }

  public static Event typeWebUrl(String url, int duration) {
    return ofType(EventType.WEB_URL)
              .put("url", url)
              .put("time_spent_mills", duration);
  }

  /**
   * caller replaces the package name with the framework app's name; params are stored without
   * encoding.
   */
  public static Event typeFrameWork(FrameworkApp caller, String group, Map param) {
    return Event.ofType(EventType.FRAMEWORK)
               .put("caller", caller.getAppName())
               .put("name", group)
               .put("params", param);
  }

  /**
   * Walks the current stack, skipping frames in the Gandalf package or its subpackages, and stops
   * at the first android. or com.android. frame. For frames gandalf.A, app.B, app.C,
   * android.os.Handler, app.D it keeps B and C.
   */
  public static Event getExceptionParameters(FrameworkApp caller, String message) {

    Map<String, Object> info = new HashMap<>();
    List<String> stacktraces = new ArrayList<>();
    String packageName = Gandalf.class.getPackage().getName();
    for (StackTraceElement st : new Throwable().getStackTrace()) {
      String className = st.getClassName();
      if (!className.startsWith(packageName)) {
        if (!(className.startsWith("android.") || className.startsWith("com.android.")))
          stacktraces.add(st.toString());
        else break;
      }
    }
    info.put("description", message);
    info.put("stacktraces", stacktraces);
    return Event.typeFrameWork(caller, "dev_error", info);

  }


  /**
   * Copies the top-level map so the caller's map is untouched, URL-encodes String values as UTF-8
   * (a space becomes "+"), encodes nested maps recursively, and leaves all other values as they
   * are.
   */
  private static Map<String, Object> encode(Map<String, Object> params) {
    try {
      if (params == null) return null;
      params = new HashMap<>(params);
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        if (entry.getValue() instanceof String) {
          entry.setValue(URLEncoder.encode((String) entry.getValue(), "utf-8"));
        } else if (entry.getValue() instanceof Map) {
          entry.setValue(encode((Map<String, Object>) entry.getValue()));
        }
      }
      return params;
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java runtime must support, so this wrap is not reached in
      // practice.
      throw new RuntimeException(e);
    }
  }

  @Override
  public String toString() {
    return "Event{" +
      "params=" + params +
      ", isRealTime=" + isRealTime +
      ", isTesting=" + isTesting +
      ", priority=" + priority +
      ", serverUrl='" + serverUrl + '\'' +
      ", type=" + type +
      '}';
  }
}
