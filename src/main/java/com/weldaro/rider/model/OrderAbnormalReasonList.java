/*
 * Wraps a list of OrderAbnormalReason; the list stays null until assigned.
 */
package com.weldaro.rider.model;

import java.util.List;

public class OrderAbnormalReasonList {
    public List<OrderAbnormalReason> list;
}
