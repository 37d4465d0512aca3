/*
 * Holds finished and total order counts, reward and banner as strings, plus a silence flag.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class FinishedOrderNumResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String finishedOrderNum;
    public String reward;
    public String showBanner;
    public String totalOrderNum;
    public boolean silence;
}
