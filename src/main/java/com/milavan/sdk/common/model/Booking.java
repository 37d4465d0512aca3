package com.milavan.sdk.common.model;

/**
 * A pickup booked for a time window (a grab-list task or an order's detail): its status, window,
 * warning lead and the time the parcel was taken. Each kind reads its own status codes.
 */
public abstract class Booking {
    public int statusCode;
    public long carryoutStartTime;
    public long carryoutEndTime;
    public long timeoutWarningInterval;
    public long takePackageTimestamp;
    public long takePackageSpendTime;

    /** Still waiting for the courier to take the parcel. */
    public abstract boolean isNeedTakingStatus();

    /** Taken, waiting for the mail number. */
    public abstract boolean isNeedSubmitMailNoStatus();
}
