package com.milavan.minisdk.motp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the filters that every MNMtopRequest call runs through, in the order they were registered. */
public class MtopManager {
    private static final MtopManager INSTANCE = new MtopManager();
    private final List<MtopFilter> filters = new CopyOnWriteArrayList<>();

    public static MtopManager getInstance() {
        return INSTANCE;
    }

    public void registerFilter(MtopFilter filter) {
        filters.add(filter);
    }

    List<MtopFilter> getFilters() {
        return filters;
    }
}
