/*
 * Answers whether scanning an order is allowed and lists Reason entries, each with a block type
 * and a message to toast.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class CheckBeforeScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean allowScanOrder;
    public List<Reason> blockReasonList;

    public static class Reason implements Serializable {
        private static final long serialVersionUID = 1L;

        public String type;
        public String toastMsg;
    }
}
