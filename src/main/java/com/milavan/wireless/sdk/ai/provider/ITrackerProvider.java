/*
 * Contract for sending a named tracking event with a parameter map.
 */
package com.milavan.wireless.sdk.ai.provider;

import java.util.Map;

public interface ITrackerProvider {

    void event(String eventName, Map params);

}
