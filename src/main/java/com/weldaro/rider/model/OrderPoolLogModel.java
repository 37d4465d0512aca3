/*
 * Log data for the order pool: a status, a count kept as text, and a list of order strings.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class OrderPoolLogModel {
    public int poolStatus;
    public String orderNum;
    public ArrayList<String> orderList;

}
