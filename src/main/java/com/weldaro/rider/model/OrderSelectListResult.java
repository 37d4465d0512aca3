/*
 * Response holding a list of selectable orders and a remainNum count.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class OrderSelectListResult {
    public int remainNum;
    public ArrayList<OrderSelectItem> list;
}
