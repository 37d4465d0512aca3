package com.milavan.wireless.hybridx.framework.he;

import java.util.Map;

/**
 * Tracking hook the host app gives to Initer; UTUtil reports API calls through it.
 */
public interface IHybridUT {
    void log(String type, Map<String, String> parameter);
}
