package com.milavan.hunter.base;

import java.util.Map;

/**
 * Fields put in front of each event sent to the log service.
 */
public interface SlsAdapter {
    Map<String, Object> preInfo();
}
