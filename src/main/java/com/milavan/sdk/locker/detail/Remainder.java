package com.milavan.sdk.locker.detail;

/** Free cells of each size of a locker, each with its total as the hint. */
class Remainder {
    public final int largeActivated;
    public final int largeHint;
    public final int mediumActivated;
    public final int mediumHint;
    public final int smallActivated;
    public final int smallHint;

    Remainder(int largeActivated, int largeHint, int mediumActivated, int mediumHint, int smallActivated, int smallHint) {
        this.largeActivated = largeActivated;
        this.largeHint = largeHint;
        this.mediumActivated = mediumActivated;
        this.mediumHint = mediumHint;
        this.smallActivated = smallActivated;
        this.smallHint = smallHint;
    }
}
