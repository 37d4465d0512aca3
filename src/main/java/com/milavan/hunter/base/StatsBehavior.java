package com.milavan.hunter.base;

import com.milavan.hunter.model.EventRecord;

/**
 * Receives each tracking event that Hunter hands on.
 */
public interface StatsBehavior {
    void stats(EventRecord eventRecord);
}
