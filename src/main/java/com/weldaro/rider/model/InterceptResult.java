/*
 * Lists InterceptWaybill entries; each carries only a success value, kept as a String rather than
 * a boolean.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class InterceptResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<InterceptWaybill> waybills;

    public static class InterceptWaybill implements Serializable {
        private static final long serialVersionUID = 1L;

        public String success;
    }
}
