package com.milavan.sdk.module;

import java.util.List;

/** The lockers of a delivery group with its total and free cell counts. */
public class LockerGroup {

    /** The list of lockers as the API wraps it. */
    public static class Wrap {
        private List<DeliveryLocker> lockList;

        public List<DeliveryLocker> getLockList() {
            return lockList;
        }

        public void setLockList(List<DeliveryLocker> lockList) {
            this.lockList = lockList;
        }
    }
    public int totalCount;
    public int freeCount;
    private Wrap wrap;

    public Wrap getWrap() {
        return wrap;
    }

    public void setWrap(Wrap wrap) {
        this.wrap = wrap;
    }
}
