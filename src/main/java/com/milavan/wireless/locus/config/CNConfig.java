package com.milavan.wireless.locus.config;

import com.milavan.wireless.locus.ConfigCenter;

/** Intervals of the location track that apply where the server's config names none. */
public class CNConfig {

    public static int getDefaultTrackInterval() {
        return ConfigCenter.DEFAULT_TRACK_INTERVAL;
    }

    public static int getDefaultReportInterval() {
        return ConfigCenter.DEFAULT_REPORT_INTERVAL;
    }
}
