/*
 * Serializable result holding a list of MixRecord entries, each pairing a receiver string with its
 * smsRecords string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class SmsContactResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<MixRecord> mixRecords;

    public static class MixRecord implements Serializable {
        private static final long serialVersionUID = 1L;

        public String smsRecords;
        public String receiver;
    }
}
