/*
 * Public-field record mixing text, int and double values with a LabelInfo list; there is no logic,
 * so each field keeps null, 0 or 0.0 until the code that fills it sets it.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class OrderCancelItem {
    public String               requireTm;
    public String               advance;
    public String               income;
    public String               customerTel;
    public String               customerAddr;
    public int                  typeStatus;
    public double               punctualAmount;
    public ArrayList<LabelInfo> labelList;
    public String               id;
    public String               serialId;
    public int                  deliveryThreshold;
    public String               punctualTm;
}
