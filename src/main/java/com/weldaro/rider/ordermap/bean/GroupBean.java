/*
 * Extends BaseGroup with counts for time warnings, deliveries and collects, plus a list of strings
 * named aois.
 */
package com.weldaro.rider.ordermap.bean;

import com.milavan.component.base.BaseGroup;

import java.io.Serializable;
import java.util.List;

public class GroupBean extends BaseGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private int timeWarningNum;

    private int deliveryNum;

    private int collectNum;

    private List<String> aois;
}
