/*
 * Wraps one ArrayList of OrderCancelItem, null until assigned.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class OrderCancelListResult {
    public ArrayList<OrderCancelItem> orderList;
}
