/*
 * Plain holder of four String fields, each null until assigned.
 */
package com.weldaro.rider.model;

public class OrderAbnormalReasonSub {
    public String id;
    public String title;
    public String subTitle;
    public String tips;
}
