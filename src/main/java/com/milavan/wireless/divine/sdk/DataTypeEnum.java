package com.milavan.wireless.divine.sdk;

/**
 * Which kind of data the network stat plugins produce: tracking events, monitor points, or both.
 */
public enum DataTypeEnum {
    ALL("all"),
    EVENT_TRACKING("event_tracking"),
    MONITOR("monitor");

    private final String dataType;

    DataTypeEnum(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }
}
