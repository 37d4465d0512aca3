package com.milavan.wireless.locus;

import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;

import java.util.List;

/**
 * Hears what the track does with each fix: kept (onSave), dropped as unusable (onFilter, with the
 * reason), failed (onError), or points filled in afterwards (onMakeUp, with their count).
 */
public interface ILocationHandler {

    /** The fix was successful but out of range, so it was not kept as the last location. */
    int FILTER_OUT_OF_RANGE = 1;

    void onSave(SimpleLocation simpleLocation);

    void onFilter(int filterReason, SimpleLocation simpleLocation);

    void onError(ExceptionRecord exceptionRecord);

    void onMakeUp(List<LocationRecord> list, int count);
}
