/*
 * A deprecated static facade that forwards every configuration and tracking call to Gandalf. It
 * holds no state of its own; settings pass straight through. Local TrackPolicy and HttpMethod
 * values are translated into Gandalf's types along the way. Overloads that take a pageId pass it
 * to Gandalf as a separate single-entry map under "page_id".
 */
package me.ele.tracker;

import android.app.Application;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.Event;
import me.ele.gandalf.Gandalf;
import me.ele.gandalf.GandalfConfig;

@Deprecated
public class Tracker {

    /**
     * Returns the GandalfConfig singleton; it is protected, so only subclasses and this package
     * reach it.
     */
    protected static GandalfConfig getConfig() {
        return GandalfConfig.getInstance();
    }


    public static Application getApplication() {
        return Gandalf.getApplication();
    }

    public static void setUp() {
        Gandalf.setUp();
    }

    public static void setMaxNetworkTraffic(long volume) {
        Gandalf.setMaxNetworkTraffic(volume);
    }

    public static void setMaxImageTraffic(long volume) {
        Gandalf.setMaxImageTraffic(volume);
    }

    public static void setTrackPolicy(TrackPolicy policy) {
        // The deprecated enum is unwrapped to the gandalf policy it holds before forwarding.
        Gandalf.setTrackPolicy(policy.getRealPolicy());
    }

    public static void setTrackPolicy(me.ele.gandalf.TrackPolicy policy) {
        Gandalf.setTrackPolicy(policy);
    }

    public static void setBatchSize(int batchSize) {
        Gandalf.setBatchSize(batchSize);
    }

    public static void setPeriod(long period, TimeUnit unit) {
        Gandalf.setPeriod(period, unit);
    }

    public static void setDefaultParameterGenerator(DefaultParameterGenerator generator) {
        Gandalf.setDefaultParameterGenerator(generator);
    }

    public static void setDefaultParameter(Map<String, Object> parameter) {
        Gandalf.setDefaultParameter(parameter);
    }

    public static void debug(String key, Object value) {
        Gandalf.debug(key, value);
    }

    public static void debug(String pageName, String key, Object value) {
        Gandalf.debug(pageName, key, value);
    }

    public static void trackPage(String pageName, Map<String, Object> param) {
        Gandalf.trackPage(pageName, param);
    }

    public static void trackPage(String pageName, String pageId, Map<String, Object> param) {
        // pageId goes into its own immutable one-entry map rather than into param, so the caller's
        // map is not changed.
        Gandalf.trackPage(pageName, param, Collections.singletonMap("page_id", pageId));
    }

    public static void trackError(String key, Map<String, Object> param) {
        Gandalf.trackError(key, param);
    }

    public static void trackHttp(String url, HttpMethod httpMethod, int status, int size, long latency, Map<String, Object> param) {
        // The method is matched by constant name, so each HttpMethod name must exist in
        // Gandalf.HttpMethod, or valueOf throws IllegalArgumentException.
        Gandalf.trackHttp(url, Gandalf.HttpMethod.valueOf(httpMethod.name()), status, size, latency, param);
    }

    public static void trackResponse(String url, HttpMethod httpMethod, int status, int size, long latency, String response, Map<String, Object> param) {
        // Converts the method the same way as trackHttp and also forwards the response body.
        Gandalf.trackResponse(url, Gandalf.HttpMethod.valueOf(httpMethod.name()), status, size, latency, response, param);
    }

    public static void trackWebUrl(String url, int httpStatus) {
        Gandalf.trackWebUrl(url, httpStatus);
    }

    public static void trackDeviceInfo() {
        Gandalf.trackDeviceInfo();
    }

    public static void trackerInstalledApp() {
        Gandalf.trackerInstalledApp();
    }

    public static void trackNetworkTraffic(String objectType, long size, Map<String, Object> params) {
        Gandalf.trackNetworkTraffic(objectType, size, params);
    }

    public static void trackImageTraffic(String objectType, long size, Map<String, Object> params) {
        Gandalf.trackImageTraffic(objectType, size, params);
    }

    public static void trackEvent(String category, String action, Map<String, Object> param) {
        Gandalf.trackEvent(category, action, param);
    }

    public static void trackEvent(int category, String action, Map<String, Object> param) {
        // An overload that takes the category as an int and hands it unchanged to Gandalf's
        // matching overload.
        Gandalf.trackEvent(category, action, param);
    }

    public static void trackEvent(String category, String action, String pageId, Map<String, Object> param) {
        // Adds pageId the same way as the trackPage overload, as a separate "page_id" map.
        Gandalf.trackEvent(category, action, param, Collections.singletonMap("page_id", pageId));
    }

    public static void trackFrameWork(FrameworkApp app, String fileName, Map param) {
        // Builds a framework-type Event from the app, file name and params, then sends it through
        // sendEvent like any other event.
        Tracker.sendEvent(Event.typeFrameWork(app, fileName, param));
    }

    public static void sendEvent(Event event) {
        Gandalf.sendEvent(event);
    }

    public static void sync() {
        Gandalf.sync();
    }

    /**
     * Extends Gandalf's generator interface, so any implementation can be passed straight to
     * Gandalf.setDefaultParameterGenerator.
     */
    public interface DefaultParameterGenerator extends Gandalf.DefaultParameterGenerator {
    }

    /**
     * These constant names must match Gandalf.HttpMethod, because trackHttp and trackResponse
     * convert them by name.
     */
    public enum HttpMethod {
        GET, POST, PUT, DELETE, PATCH
    }
}
