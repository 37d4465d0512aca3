/*
 * Wraps one DistanceReasonData in its data field; that nested class pairs an int distance reason
 * code with a reason id string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DistanceReasonCallback implements Serializable {
    private static final long serialVersionUID = 1L;

    public DistanceReasonData data;

    public static class DistanceReasonData implements Serializable {
        private static final long serialVersionUID = 1L;

        public int distanceReason;
        public String distanceReasonId;
    }
}
