package com.milavan.phoenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Builds a Target: the handle to open, its page URL and tab, and an alternative used only
 * between startTime and endTime.
 */
public class TargetBuilder {

    private String handleName;
    private String limitedHandleName;
    private String pageUrl;
    private String limitedPageUrl;
    private String tabName;
    private String limitedTabName;
    private long startTime = Target.DEFAULT_TIME;
    private long endTime = Target.DEFAULT_TIME;

    @NonNull
    public TargetBuilder setHandleName(@Nullable String handleName) {
        this.handleName = handleName;
        return this;
    }

    @NonNull
    public TargetBuilder setLimitedHandleName(@Nullable String limitedHandleName) {
        this.limitedHandleName = limitedHandleName;
        return this;
    }

    @NonNull
    public TargetBuilder setPageUrl(@Nullable String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    @NonNull
    public TargetBuilder setLimitedPageUrl(@Nullable String limitedPageUrl) {
        this.limitedPageUrl = limitedPageUrl;
        return this;
    }

    @NonNull
    public TargetBuilder setTabName(@Nullable String tabName) {
        this.tabName = tabName;
        return this;
    }

    @NonNull
    public TargetBuilder setLimitedTabName(@Nullable String limitedTabName) {
        this.limitedTabName = limitedTabName;
        return this;
    }

    @NonNull
    public TargetBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    @NonNull
    public TargetBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    /** A target needs a handle; without one it falls back to its page URL. */
    @NonNull
    public Target create() {
        String handle = handleName != null ? handleName : (pageUrl != null ? pageUrl : "");
        return new Target(handle, limitedHandleName, pageUrl, limitedPageUrl, tabName, limitedTabName, startTime, endTime);
    }
}
